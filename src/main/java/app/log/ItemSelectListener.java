package app.log;

/**
 * Reports a colour picked for the sticker of kind way ("text" or "sticker") at position on
 * the card; 0 is no colour.
 */
public interface ItemSelectListener {
    public void onItemSelected(int color, String way, int position);
}
