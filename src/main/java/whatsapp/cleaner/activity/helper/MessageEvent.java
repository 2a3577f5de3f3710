/*
 * An empty class whose instances carry no fields, so only their type conveys anything.
 */
package whatsapp.cleaner.activity.helper;

public class MessageEvent {
}
