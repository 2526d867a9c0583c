// Stand-in for androidx.core's nested-scrolling interface; the framework View already holds the
// members that NestedScrollTouchLayout overrides, so it declares none.
package androidx.core.view

interface E_2
