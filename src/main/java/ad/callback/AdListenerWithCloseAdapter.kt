/*
 * Abstract AdListener base that adds an onCloseClick hook, empty by default, for subclasses to
 * override.
 */
package ad.callback

abstract class AdListenerWithCloseAdapter : AdListener {

    open fun onCloseClick() {

    }
}
