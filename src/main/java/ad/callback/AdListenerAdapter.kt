/*
 * Abstract base that inherits every empty AdListener default, so subclasses override only the
 * callbacks they need.
 */
package ad.callback

abstract class AdListenerAdapter : AdListener
