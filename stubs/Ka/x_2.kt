// Stand-in for the Expo modules runtime's class marker; the host reads nothing from it.
package Ka

@Target(AnnotationTarget.CLASS)
annotation class x_2
