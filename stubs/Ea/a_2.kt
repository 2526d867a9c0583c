// Stand-in for the Expo modules runtime's record field marker: the field is set from the JS key of its name.
package Ea

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class a_2
