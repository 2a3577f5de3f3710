/*
 * Holds either an id or a count, set by one of two constructors; the field not given stays zero.
 */
package whatsapp.cleaner.activity.helper;

public class SimpleEvent {
    public long id;
    public int count;

    public SimpleEvent(long id) {
        this.id = id;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SimpleEvent(int count) {
        this.count = count;
    }
}
