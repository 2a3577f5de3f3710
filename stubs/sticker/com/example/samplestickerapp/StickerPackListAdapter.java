// Stand-in for the sample sticker app's StickerPackListAdapter (sticker.com.example.samplestickerapp, not served by
// any registry): only the nested listener type the app's listeners implement (they declare no method).
package sticker.com.example.samplestickerapp;

public class StickerPackListAdapter {

    public interface OnAddButtonClickedListener {
    }
}
