// Stand-in for the Expo modules runtime's exceptions.
package expo.modules.kotlin.exception

class Exceptions {
  class ReactContextLost : IllegalStateException("The React context has been lost")
}
