package app.log;

/**
 * Reports the item string along with its previous and new positions.
 */
public interface ItemSelectListener {
    public void onItemSelected(int _oldPosition, String _fruit, int _newPosition);
}
