/*
 * Mirrors layout ids from R under three naming styles: upper-case constants, camelCase constants
 * and names copied unchanged from the resource. Callers use only the left-hand name. The
 * right-hand R field is fixed by the layout file's name, so renaming a layout means editing its
 * line here while every caller keeps working.
 */
package res;

import com.dorvinia.businesscardmaker.R;

/**
 * Layout resources. The names the code uses, aliasing the R that aapt makes.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    /**
     * The upper-case names map to lower-case layout files, so COMPANY_DETAILS refers to the
     * company_details layout.
     */
    public static final int COMPANY_DETAILS = R.layout.company_details;
    public static final int ERROR_DIALOG = R.layout.error_dialog;
    public static final int PERSONAL_DETAILS = R.layout.personal_details;
    public static final int TEXTURE_FRAGMENT = R.layout.texture_fragment;
    /**
     * From here on, a name is camelCase where it differs from the file, such as activityMain for
     * activity_main. It is identical where it already matches, such as activity_crop_image_custom.
     */
    public static final int activityMain = R.layout.activity_main;
    public static final int activity_crop_image_custom = R.layout.activity_crop_image_custom;
    public static final int activity_designer_logo = R.layout.activity_designer_logo;
    public static final int activity_help_and_feedback = R.layout.activity_help_and_feedback;
    public static final int activity_pick_color_image = R.layout.activity_pick_color_image;
    public static final int activity_poster = R.layout.activity_poster;
    public static final int activity_reward = R.layout.activity_reward;
    public static final int activity_select_card = R.layout.activity_select_card;
    /**
     * custom_dialog, dialogExit and logoDialog show that the dialog layouts do not share one
     * naming style, so look names up here rather than deriving them.
     */
    public static final int custom_dialog = R.layout.custom_dialog;
    public static final int dialogExit = R.layout.dialog_exit;
    public static final int dialogFeedback = R.layout.dialog_feedback;
    public static final int dialogRatio = R.layout.dialog_ratio;
    public static final int dialog_option = R.layout.dialog_option;
    public static final int dialog_rate_exit_home = R.layout.dialog_rate_exit_home;
    public static final int fragment_background = R.layout.fragment_background;
    public static final int fragment_category = R.layout.fragment_category;
    public static final int fragment_color = R.layout.fragment_color;
    public static final int fragment_template_list = R.layout.fragment_template_list;
    public static final int fragment_third_tab = R.layout.fragment_third_tab;
    public static final int item_card_image = R.layout.item_card_image;
    public static final int item_font = R.layout.item_font;
    public static final int item_layer = R.layout.item_layer;
    public static final int item_picked_image = R.layout.item_picked_image;
    public static final int item_resource_image = R.layout.item_resource_image;
    public static final int item_sticker_cell = R.layout.item_sticker_cell;
    public static final int item_template = R.layout.item_template;
    public static final int logoDialog = R.layout.logo_dialog;
    public static final int shareImageActivity = R.layout.share_image_activity;
    public static final int templatesActivity = R.layout.templates_activity;
}
