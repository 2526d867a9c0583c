// Stand-in for the TV's system TV provider, on TvContract's authority: keeps Watch Next rows in
// memory, answers query, insert, update and delete by row id, and prints each change it gets.
package com.android.providers.tv

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns

class TvProvider : ContentProvider() {
  private val rows = sortedMapOf<Long, ContentValues>()
  private var nextId = 1L

  override fun onCreate() = true

  override fun getType(uri: Uri): String? = null

  /**
   * Selection, its args and sortOrder are ignored in this stub, while the system TV provider
   * filters and sorts by them; rows come in id order.
   */
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): MatrixCursor {
    val columns = projection ?: arrayOf(BaseColumns._ID)
    val cursor = MatrixCursor(columns)
    val id = idOf(uri)
    for ((rowId, values) in rows) {
      if (id != null && id != rowId) continue
      cursor.addRow(columns.map { if (it == BaseColumns._ID) rowId else values.get(it) })
    }
    return cursor
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri {
    val id = nextId++
    rows[id] = ContentValues(values ?: ContentValues())
    println("provider: insert $id $values")
    return ContentUris.withAppendedId(uri, id)
  }

  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
    val id = idOf(uri)
    val row = rows[id] ?: return 0
    values?.let { row.putAll(it) }
    println("provider: update $id $values")
    return 1
  }

  override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
    val id = idOf(uri)
    rows.remove(id) ?: return 0
    println("provider: delete $id")
    return 1
  }

  private fun idOf(uri: Uri) = uri.lastPathSegment?.toLongOrNull()
}
