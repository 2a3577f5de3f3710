/*
 * EventBus payload with a mutable id that GalleryBothActivity.onEvent reads and overwrites.
 */
package talnero;

public class SimpleEvent
{
  public long id;

  public SimpleEvent(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

}
