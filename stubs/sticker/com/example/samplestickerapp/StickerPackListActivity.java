// Stand-in for the sample sticker app's StickerPackListActivity (sticker.com.example.samplestickerapp, not served by
// any registry): only the type the app's listeners hold; nothing in the app starts it.
package sticker.com.example.samplestickerapp;

import androidx.appcompat.app.AppCompatActivity;

public class StickerPackListActivity extends AppCompatActivity {
}
