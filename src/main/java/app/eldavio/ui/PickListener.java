package app.eldavio.ui;

import android.net.Uri;

/**
 * Callback for a chosen sticker, passing its drawable name, its colour type and the file Uri.
 */
public interface PickListener
{
    public void onSelected(String drawableName,String colorType,Uri fileUri);
}
