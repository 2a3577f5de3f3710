/*
 * Empty marker type; GalleryBothActivity.onStop removes any sticky instance of it.
 */
package talnero;

public class MessageEvent
{
  public MessageEvent() {}
}
