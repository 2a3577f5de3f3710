// Stand-in for the sample sticker app's StickerFragmentV2 (sticker.com.example.samplestickerapp, not served by any
// registry): a plain fragment for the "WA Stickers" screen; it lists no sticker packs.
package sticker.com.example.samplestickerapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class StickerFragmentV2 extends Fragment {

    public StickerFragmentV2() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("WhatsApp sticker packs");
        return textView;
    }
}
