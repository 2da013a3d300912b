/*
 * Mirrors the string ids the code reads from R, in alphabetical order of constant name, and every
 * constant keeps its resource's exact name. Because each line reads an R field, a string dropped
 * from the resources stops this class from compiling, which points to the constant and, through
 * it, to the callers that must change. The constants are only ints, so the text itself is looked
 * up at run time through a Context, in the current locale.
 */
package res;

import com.dorvinia.businesscardmaker.R;

/**
 * String resources. The names the code uses, aliasing the R that aapt makes.
 */
public final class StringIds {
    private StringIds() {
    }

    /**
     * The ad strings run from adItemTitle to adTitle. The four pages are separate ids, adPage1 to
     * adPage4, so changing the page count needs resources and constants added or removed in step.
     */
    public static final int adItemTitle = R.string.adItemTitle;
    public static final int adPage1 = R.string.adPage1;
    public static final int adPage2 = R.string.adPage2;
    public static final int adPage3 = R.string.adPage3;
    public static final int adPage4 = R.string.adPage4;
    public static final int adTitle = R.string.adTitle;
    /**
     * appErrorMessage and appErrorTitle sit beside error and errorMessage; these are four
     * different resources and can hold different text.
     */
    public static final int appErrorMessage = R.string.appErrorMessage;
    public static final int appErrorTitle = R.string.appErrorTitle;
    public static final int appName = R.string.appName;
    public static final int appTitle = R.string.appTitle;
    /**
     * cancel and cancelText are two separate resources; changing one does not change the other.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelText = R.string.cancelText;
    public static final int cityLabel = R.string.cityLabel;
    public static final int companyNameLabel = R.string.companyNameLabel;
    public static final int companyPhoneLabel = R.string.companyPhoneLabel;
    public static final int copyFailed = R.string.copyFailed;
    public static final int copyFrom = R.string.copyFrom;
    public static final int copyTo = R.string.copyTo;
    public static final int countryLabel = R.string.countryLabel;
    public static final int createDirectoryFailed = R.string.createDirectoryFailed;
    public static final int createFileFailed = R.string.createFileFailed;
    /**
     * deleteFailed and fileNotFound are read by MediaFinder.deleteMedia, which appends a space and
     * the file name, so their text must read well with a name after it. For example, a file
     * card.png gives the resource text, a space and card.png.
     */
    public static final int deleteFailed = R.string.deleteFailed;
    public static final int designationLabel = R.string.designationLabel;
    public static final int developerName = R.string.developerName;
    public static final int deviceInfo = R.string.deviceInfo;
    public static final int emailBodyMessage = R.string.emailBodyMessage;
    public static final int emailLabel = R.string.emailLabel;
    public static final int error = R.string.error;
    public static final int errorMessage = R.string.errorMessage;
    public static final int feedbackEmail = R.string.feedbackEmail;
    public static final int feedbackMailBody = R.string.feedbackMailBody;
    public static final int fileNotFound = R.string.fileNotFound;
    public static final int fileNotReadable = R.string.fileNotReadable;
    public static final int goPremium = R.string.goPremium;
    /**
     * The house number, locality, pin code and state entries come as Label and Hint variants, and
     * house number and locality also have Alt forms; each variant is its own resource.
     */
    public static final int houseNoAltLabel = R.string.houseNoAltLabel;
    public static final int houseNoHint = R.string.houseNoHint;
    public static final int houseNoLabel = R.string.houseNoLabel;
    public static final int imageNotFound = R.string.imageNotFound;
    public static final int likeQuestionEnd = R.string.likeQuestionEnd;
    public static final int likeQuestionStart = R.string.likeQuestionStart;
    public static final int localityAltHint = R.string.localityAltHint;
    public static final int localityAltLabel = R.string.localityAltLabel;
    public static final int localityHint = R.string.localityHint;
    public static final int localityLabel = R.string.localityLabel;
    public static final int migratingData = R.string.migratingData;
    public static final int migrationFailed = R.string.migrationFailed;
    public static final int migrationFailedMessage = R.string.migrationFailedMessage;
    public static final int mobileNoLabel = R.string.mobileNoLabel;
    public static final int nameLabel = R.string.nameLabel;
    public static final int newPath = R.string.newPath;
    public static final int noDataFound = R.string.noDataFound;
    public static final int noMailAppError = R.string.noMailAppError;
    public static final int okText = R.string.okText;
    public static final int optional = R.string.optional;
    public static final int pathNotMatched = R.string.pathNotMatched;
    public static final int pinCodeHint = R.string.pinCodeHint;
    public static final int pinCodeLabel = R.string.pinCodeLabel;
    public static final int premiumActive = R.string.premiumActive;
    public static final int premiumBackgroundMessage = R.string.premiumBackgroundMessage;
    public static final int premiumStickerMessage = R.string.premiumStickerMessage;
    public static final int premiumStickerTitle = R.string.premiumStickerTitle;
    public static final int premiumTextureMessage = R.string.premiumTextureMessage;
    /**
     * promo_message, promo_quoted and promo_title keep the snake_case of their resources, unlike
     * the camelCase around them, because the constant names follow the resource names here.
     */
    public static final int promo_message = R.string.promo_message;
    public static final int promo_quoted = R.string.promo_quoted;
    public static final int promo_title = R.string.promo_title;
    public static final int promptPrefix = R.string.promptPrefix;
    public static final int promptSuffix = R.string.promptSuffix;
    public static final int rewardMessage = R.string.rewardMessage;
    public static final int rewardTitle = R.string.rewardTitle;
    /**
     * secondary exists here as a string and in ColorIds as a colour; the same name in two classes
     * refers to two unrelated ids of different resource types.
     */
    public static final int secondary = R.string.secondary;
    public static final int sendReport = R.string.sendReport;
    public static final int separatorMessage = R.string.separatorMessage;
    public static final int shareTextEnd = R.string.shareTextEnd;
    public static final int shareTextStart = R.string.shareTextStart;
    public static final int stateHint = R.string.stateHint;
    public static final int stateLabel = R.string.stateLabel;
    public static final int storeLink = R.string.storeLink;
    public static final int strDelete = R.string.strDelete;
    public static final int strDeleteThis = R.string.strDeleteThis;
    public static final int strDuplicate = R.string.strDuplicate;
    public static final int strLoading = R.string.strLoading;
    public static final int strMakeItAgain = R.string.strMakeItAgain;
    public static final int supportMailtoLink = R.string.supportMailtoLink;
    /**
     * tab_title_1 to tab_title_3 are fixed ids, one per tab title, and are not computed from an
     * index.
     */
    public static final int tab_title_1 = R.string.tab_title_1;
    public static final int tab_title_2 = R.string.tab_title_2;
    public static final int tab_title_3 = R.string.tab_title_3;
    public static final int tagLineLabel = R.string.tagLineLabel;
    public static final int updateFailed = R.string.updateFailed;
    public static final int updateSuccessful = R.string.updateSuccessful;
    public static final int upgradeTitle = R.string.upgradeTitle;
    public static final int websiteLabel = R.string.websiteLabel;
}
