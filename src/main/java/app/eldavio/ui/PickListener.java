package app.eldavio.ui;

import android.net.Uri;

/**
 * Callback for a chosen item, passing its title, its template name and the file Uri.
 */
public interface PickListener
{
    public void onSelected(String title,String templateName,Uri fileUri);
}
