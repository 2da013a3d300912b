/*
 * Loads the stored cards of type "TEMPLATE" in "DESC" order, shows them as a two-column grid and
 * opens a tapped card in PosterActivity. The same list feeds the adapter and is indexed by
 * onTemplateClick, so a position reported by TemplateAdapter maps straight to the card drawn at
 * that cell.
 */
package app.eldavio.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import com.dorvinia.businesscardmaker.main.PosterActivity;

import java.util.ArrayList;

import app.ui.adapter.TemplateAdapter;
import model.CardItem;
import res.LayoutIds;
import res.ViewIds;

/**
 * The designer's third tab: the bundled templates (type "TEMPLATE", newest first) in a grid of
 * TemplateAdapter cells. A tap opens the template in PosterActivity with the int extra
 * "templateId".
 */
public class ThirdTabFragment extends Fragment implements TemplateAdapter.OnTemplateClickListener {

    /**
     * Raw list that is filled in onCreateView; onTemplateClick casts its items to CardItem.
     */
    private ArrayList templates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_third_tab, container, false);
        // Queried again every time the view is created, so a recreated tab shows the current rows.
        templates = DatabaseHandler.getInstance(getActivity()).getTemplatesByType("TEMPLATE", "DESC");

        // Cells are half the screen wide (TemplateAdapter halves the size); the thumbnail is
        // drawn to fit a screen-wide square.
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        TemplateAdapter adapter = new TemplateAdapter(getActivity(), templates, screenWidth, screenWidth);
        adapter.setListener(this);

        RecyclerView designList = rootView.findViewById(ViewIds.designList);
        // Two spans match the half-screen cell width, so two cells fill a row.
        designList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        designList.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onTemplateClick(int position) {
        Intent intent = new Intent(getActivity(), PosterActivity.class);
        // The position is the adapter position, so it indexes the same list the adapter shows; the
        // template id goes to PosterActivity as an int extra.
        intent.putExtra("templateId", ((CardItem) templates.get(position)).getTemplateId());
        startActivity(intent);
    }

    /**
     * Long presses do nothing on this tab.
     */
    @Override
    public void onTemplateLongClick(int position) {
    }
}
