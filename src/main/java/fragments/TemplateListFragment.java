/*
 * Shows one category's saved designs in a two-column grid and keeps that grid in step with the
 * database. onCreateView sets up the grid, and showTemplates loads the list and attaches a new
 * adapter. showTemplates runs again after each duplicate or confirmed delete, replacing both the
 * list and the adapter together. Taps and long presses arrive as adapter positions, which
 * templateIdAt resolves against the current list. AppConfig.clearCache runs after a delete and
 * whenever the view is destroyed.
 */
package fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppConfig;
import app.ui.adapter.TemplateAdapter;

import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import com.dorvinia.businesscardmaker.main.PosterActivity;

import java.util.ArrayList;

import model.CardItem;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import util.DensityUtil;

/**
 * The saved designs of one category ("MY_TEMP": the USER templates), newest first, two to a row,
 * each drawn by its DynamicTemplateView. Tap opens the design in PosterActivity for result 1124
 * (TemplatesActivity rebuilds the list when the editor sets "isChanged"); long press offers
 * duplicate and delete, after which the list is rebuilt.
 */
public class TemplateListFragment extends Fragment implements TemplateAdapter.OnTemplateClickListener {

    private RecyclerView templateGrid;
    private View emptyText;
    /**
     * Adapter positions index into this list, so it is only ever replaced together with a new
     * adapter in showTemplates.
     */
    private ArrayList templates = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_template_list, container, false);
        templateGrid = view.findViewById(ViewIds.templateGrid);
        emptyText = view.findViewById(ViewIds.templateEmptyText);
        templateGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        showTemplates();
        return view;
    }

    private void showTemplates() {
        // With no arguments the category is null, and that null is passed on as the type.
        String category = getArguments() == null ? null : getArguments().getString("categoryName");
        // Only "MY_TEMP" is renamed to "USER"; any other category name is queried as is.
        String type = "MY_TEMP".equals(category) ? "USER" : category;
        templates = DatabaseHandler.getInstance(getActivity()).getTemplatesByType(type, "DESC");
        // Re-evaluated on every rebuild, so deleting the last design brings the empty text back.
        emptyText.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);

        // The adapter shows each cell at half this width; the bitmap is drawn at the full width.
        float itemWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(getActivity(), 32);
        TemplateAdapter adapter = new TemplateAdapter(getActivity(), templates, itemWidth, itemWidth);
        // Routes taps and long presses back to onTemplateClick and onTemplateLongClick with their
        // positions.
        adapter.setListener(this);
        templateGrid.setAdapter(adapter);
    }

    private int templateIdAt(int position) {
        // The position must fall within the current list, and every element must be a CardItem.
        return ((CardItem) templates.get(position)).getTemplateId();
    }

    @Override
    public void onTemplateClick(int position) {
        Intent intent = new Intent(getActivity(), PosterActivity.class);
        intent.putExtra("templateId", templateIdAt(position));
        // Started from the activity, whose onActivityResult handles 1124.
        getActivity().startActivityForResult(intent, 1124);
    }

    @Override
    public void onTemplateLongClick(int position) {
        final int templateId = templateIdAt(position);
        // The option order fixes the meaning of which in onClick: 0 duplicates and 1 deletes.
        String[] options = {getString(StringIds.strDuplicate), getString(StringIds.strDelete)};
        new AlertDialog.Builder(getActivity()).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    DatabaseHandler.getInstance(getActivity()).duplicateTemplate(templateId);
                    // Rebuilds the list so that the new copy appears.
                    showTemplates();
                } else {
                    // Deleting needs a second confirmation; the list is rebuilt only after that
                    // confirmation.
                    confirmDelete(templateId);
                }
            }
        }).setNegativeButton(StringIds.cancelText, null).show();
    }

    private void confirmDelete(final int templateId) {
        // Choosing cancel closes the dialog and leaves both the database and the list unchanged.
        new AlertDialog.Builder(getActivity()).setMessage(StringIds.strDeleteThis)
                .setPositiveButton(StringIds.strDelete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatabaseHandler.getInstance(getActivity()).deleteTemplate(templateId);
                        // A later copy may get this id; it must not show the deleted thumbnail.
                        AppConfig.clearCache();
                        showTemplates();
                    }
                }).setNegativeButton(StringIds.cancelText, null).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next list draws afresh, so a design the editor changed shows its new thumbnail.
        AppConfig.clearCache();
    }
}
