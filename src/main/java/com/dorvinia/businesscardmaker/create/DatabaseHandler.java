/*
 * Stores business-card templates in SQLite as one TEMPLATES row per card, with its text layers in
 * TEXT_INFO and its sticker or image layers in COMPONENT_INFO, both linked by TEMPLATE_ID, plus
 * three master tables for stickers, industry stickers and fonts. getInstance sets the shared
 * static DB_PATH before building the helper, so it has to run before the constructor is used on
 * its own. When the file is first created, onCreate builds the tables, copies the bundled asset
 * database to a temporary file, attaches it and imports its non-USER templates, rescaling every
 * layer from a 1080-pixel reference width to the current screen. The read methods map cursor
 * columns by position into CardItem, StyleConfig and ComponentInfo objects, so they depend on the
 * column order fixed in createTables. The insert*Row methods work on a database the caller already
 * holds open, which lets the import and duplicateTemplate reuse one connection, while the shorter
 * insert methods open and close their own.
 */
package com.dorvinia.businesscardmaker.create;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.DisplayMetrics;
import android.util.Log;

import app.log.AppConfig;
import app.log.CrashLogger;
import app.sticker.text.StyleConfig;

import util.DensityUtil;

import com.dorvinia.businesscardmaker.main.TemplateInfo;

import component.ComponentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import model.CardItem;

public class DatabaseHandler extends SQLiteOpenHelper {


    /**
     * Used for the asset copy, the temporary database path, the package name in the local-path
     * queries and the screen metrics in importTemplates, which casts it to Activity; the context
     * in use when the file is first created has to be an Activity for the import to run.
     */
    Context context;


    /**
     * Shared by every instance and by the native call in createTemplate. It stays empty until
     * getInstance fills it with the full path from Context.getDatabasePath, and each later
     * getInstance call overwrites it.
     */
    private static String DB_PATH = "";

    /**
     * Passed to SQLiteOpenHelper, which calls onCreate only when no database exists yet at
     * DB_PATH; an existing file keeps its tables and rows and is not imported again.
     */
    private static final int DATABASE_VERSION = 1;


    // Opens the database at DB_PATH, which getInstance() sets first
    public DatabaseHandler(Context context) {
        // The name is the full path set by getInstance, so it already points into the app's
        // databases folder.
        super(context, DB_PATH, null, DATABASE_VERSION);

        this.context = context;
    }


    /////////////CARD TABLE//////////////////////
    static final String CARD_TABLE = "TEMPLATES";
    /**
     * TEMPLATE_ID is created as INTEGER PRIMARY KEY, so SQLite assigns it from the rowid whenever
     * insertTemplateRow leaves it out. The columns, from TEMPLATE_ID at cursor index 0 to
     * SHAP_NAME at 12, are read by position in getTemplate, getTemplatesByType, duplicateTemplate
     * and the import.
     */
    static final String CARD_ID = "TEMPLATE_ID";
    static final String CARD_THUMB = "THUMB_URI";
    static final String CARD_FRAMEPATH = "FRAME_NAME";
    /**
     * Holds the aspect ratio as "width:height" text; importTemplates splits it on the colon, so
     * "16:9" sets AppConfig.ratioWidth to 16 and ratioHeight to 9.
     */
    static final String CARD_RATIO = "RATIO";
    static final String CARD_PROFILE_TYPE = "PROFILE_TYPE";
    /**
     * Stored as text; importTemplates parses it as an integer and scales it to the screen width
     * before saving, while the other readers return it as stored.
     */
    static final String CARD_SEEK = "SEEK_VALUE";
    /**
     * Rows whose TYPE is 'USER' survive the clean-up in importTemplates, and duplicateTemplate
     * always gives its copy this type. Rows with a NULL TYPE are kept too, because NULL != 'USER'
     * is not true in SQL. countTemplatesOfType and getTemplatesByType filter on this column.
     */
    static final String CARD_TYPE = "TYPE";
    static final String CARD_TEMP_PATH = "TEMP_PATH";
    static final String CARD_TEMP_COLOR = "TEMP_COLOR";


    /**
     * The overlay and shape columns take cursor indices 9 to 12; opacity and blur are read back
     * with getInt although every column here is declared TEXT.
     */
    static final String CARD_OVERLAY_NAME = "OVERLAY_NAME";
    static final String CARD_OVERLAY_OPACITY = "OVERLAY_OPACITY";
    static final String CARD_OVERLAY_BLUR = "OVERLAY_BLUR";
    static final String CARD_SHAP_NAME = "SHAP_NAME";

    ////////////END OF CARD TABLE////////////////////



    ////////////////TEXT TABLE/////////////////////
    static final String TEXT_TABLE = "TEXT_INFO";
    /**
     * TEXT_ID is the INTEGER PRIMARY KEY and is left to SQLite on insert. TEMPLATE_ID is a TEXT
     * column here, so the integer that insertTextRow puts is stored as text, and queries that
     * quote the id, such as TEMPLATE_ID='12', match it.
     */
    static final String TEXT_ID = "TEXT_ID";
    static final String TEXT_TEMPLATE_ID = "TEMPLATE_ID";
    static final String TEXT_TEXT = "TEXT";
    static final String TEXT_FONTNAME = "FONT_NAME";
    static final String TEXT_TEXT_COLOR = "TEXT_COLOR";
    static final String TEXT_TEXT_ALPHA = "TEXT_ALPHA";
    static final String TEXT_SHADOW_COLOR = "SHADOW_COLOR";
    static final String TEXT_SHADOW_PROG = "SHADOW_PROG";
    static final String TEXT_BG_DRAWABLE = "BG_DRAWABLE";
    static final String TEXT_BG_COLOR = "BG_COLOR";
    static final String TEXT_BG_ALPHA = "BG_ALPHA";
    /**
     * Positions and sizes are stored as text, for example "60.0" for a float; readers turn them
     * back into numbers with getFloat or getInt.
     */
    static final String TEXT_POS_X = "POS_X";
    static final String TEXT_POS_Y = "POS_Y";
    static final String TEXT_WIDTH = "WIDHT";
    static final String TEXT_HEIGHT = "HEIGHT";
    static final String TEXT_ROTATION = "ROTATION";
    static final String TEXT_TYPE = "TYPE";
    /**
     * ORDER is an SQL keyword, so a bare ORDER column would not parse in CREATE TABLE without
     * quoting; ORDER_ avoids that, and both layer tables use the same name.
     */
    static final String TEXT_ORDER = "ORDER_";

    /**
     * The three rotate values and CURVEPROG take cursor indices 18 to 21 in TEXT_INFO and are
     * copied without scaling by the import.
     */
    static final String TEXT_XROTATE = "XROTATEPROG";
    static final String TEXT_YROTATE = "YROTATEPROG";
    static final String TEXT_ZROTATE = "ZROTATEPROG";
    static final String TEXT_CURVEPROG = "CURVEPROG";


    /**
     * FIELD_ONE is read as an integer, FIELD_TWO holds an "x,y" pair that importTemplates rescales
     * like a position, and FIELD_THREE and FIELD_FOUR are copied as text; in TEXT_INFO they sit at
     * cursor indices 22 to 25.
     */
    static final String TEXT_INTERNAL_FIELD_ONE = "FIELD_ONE";
    static final String TEXT_INTERNAL_FIELD_TWO = "FIELD_TWO";
    static final String TEXT_INTERNAL_FIELD_THREE = "FIELD_THREE";
    static final String TEXT_INTERNAL_FIELD_FOUR = "FIELD_FOUR";
    /**
     * TEXT_GRAVITY and TEXT_TYPE are the last two TEXT_INFO columns, at cursor indices 26 and 27.
     */
    static final String TEXT_TEXT_GRAVITY= "TEXT_GRAVITY";
    static final String TEXT_TEXT_TYPE= "TEXT_TYPE";

    ////////////////////END OF TEXT TABLE//////////


    //////////////////COMPONENT TABLE//////////////
    static final String COMP_TABLE = "COMPONENT_INFO";
    /**
     * COMP_ID is the INTEGER PRIMARY KEY, assigned by SQLite because insertComponentRow never puts
     * it; TEMPLATE_ID is TEXT here, as in TEXT_INFO.
     */
    static final String COMP_ID = "COMP_ID";
    static final String COMP_TEMPLATE_ID = "TEMPLATE_ID";
    /**
     * Position and size take cursor indices 2 to 5, the four values that importTemplates rescales.
     */
    static final String COMP_POS_X = "POS_X";
    static final String COMP_POS_Y = "POS_Y";
    static final String COMP_WIDTH = "WIDHT";
    static final String COMP_HEIGHT = "HEIGHT";
    static final String COMP_ROTATION = "ROTATION";
    static final String COMP_Y_ROTATION = "Y_ROTATION";

    /**
     * RES_ID and TYPE take cursor indices 8 and 9; getComponentsByType filters on TYPE.
     */
    static final String COMP_RES_ID = "RES_ID";
    static final String COMP_TYPE = "TYPE";

    static final String COMP_ORDER = "ORDER_";
    static final String COMP_STC_COLOR = "STC_COLOR";
    static final String COMP_ALPHA = "STC_OPACITY";
    static final String COMP_XROTATE_PROG = "XROTATEPROG";
    static final String COMP_YROTATE_PROG = "YROTATEPROG";
    static final String COMP_ZROTATE_PROG = "ZROTATEPROG";
    /**
     * Indices 11 to 16 hold colour, opacity, the three rotate values and scale, all copied without
     * scaling by the import.
     */
    static final String COMP_STICKER_SCALEPROG = "STC_SCALE";

    static final String COMP_INTERNAL_FIELD_ONE = "FIELD_ONE";
    static final String COMP_INTERNAL_FIELD_TWO = "FIELD_TWO";
    static final String COMP_INTERNAL_FIELD_THREE = "FIELD_THREE";
    static final String COMP_INTERNAL_FIELD_FOUR = "FIELD_FOUR";
    /**
     * Holds a file path; getLocalStickers selects rows by it and updateComponentPath rewrites it.
     */
    static final String COMP_STKR_PATH = "STKR_PATH";
    static final String COMP_COLORTYPE = "COLORTYPE";
    static final String COMP_STC_HUE = "STC_HUE";
    /**
     * STICKER_TYPE is the last component column, at cursor index 24.
     */
    static final String STICKER_TYPE = "STICKER_TYPE";

    //////////////////END OF COMPONENT TABLE////////


    ///////////////TABLE CREATION SCRIPT STARTS HERE////////////////////////////////

    static final String Sticker_Master_Table = "STICKERMASTER";
    /**
     * STICKERMASTER is filled only by copying rows from the bundled database during the import,
     * and updateStickerColors later changes PrimaryColor and SecondaryColor by resID. The constant
     * for the type column is named Sticker_Master_Tag.
     */
    static final String Sticker_Master_ID = "id";
    static final String Sticker_Master_ResID = "resID";
    static final String Sticker_Master_Category = "category";
    static final String Sticker_Master_Tag = "type";
    static final String Sticker_Master_Sequence = "seq";
    static final String Sticker_Master_UseAsBoundary = "UseAsBoundary";
    static final String Sticker_Master_InitialsDesign = "InitialsDesign";
    static final String Sticker_Master_UseAsBadge = "UseAsBadge";
    static final String Sticker_Master_FutureCat4 = "FutureCat4";
    static final String Sticker_Master_FutureCat5 = "FutureCat5";
    static final String Sticker_Master_PrimaryColor = "PrimaryColor";
    static final String Sticker_Master_SecondaryColor = "SecondaryColor";
    static final String Sticker_Master_BoundingRect = "BoundingRect";
    static final String Sticker_Master_FutureText2 = "FutureText2";
    static final String Sticker_Master_FutureText3 = "FutureText3";
    static final String Sticker_Master_FutureText4 = "FutureText4";


    /**
     * The import copies rows with INSERT ... SELECT *, which matches columns by position, so this
     * list has to keep the same count and order as the bundled STICKERMASTER table. id is the
     * single INTEGER primary key, so SQLite treats it as the rowid.
     */
    static final String createStickerMaster_Query = "CREATE TABLE IF NOT EXISTS "
            + Sticker_Master_Table + " ( "
            + Sticker_Master_ID + " INTEGER, "
            + Sticker_Master_ResID + " TEXT, "
            + Sticker_Master_Category + " TEXT, "
            + Sticker_Master_Tag + " TEXT, "
            + Sticker_Master_Sequence + " INTEGER,  "
            + Sticker_Master_UseAsBoundary + " TEXT, "
            + Sticker_Master_InitialsDesign + " TEXT, "
            + Sticker_Master_UseAsBadge + " TEXT, "
            + Sticker_Master_FutureCat4 + " TEXT, "
            + Sticker_Master_FutureCat5 + " TEXT, "
            + Sticker_Master_PrimaryColor + " TEXT, "
            + Sticker_Master_SecondaryColor + " TEXT, "
            + Sticker_Master_BoundingRect + " TEXT, "
            + Sticker_Master_FutureText2 + " TEXT, "
            + Sticker_Master_FutureText3 + " TEXT, "
            + Sticker_Master_FutureText4 + " TEXT, "

            + "PRIMARY KEY(" + Sticker_Master_ID + "));";


    static final String FontMaster_Table_Name = "FONTSMASTER";
    static final String FontMaster_ID = "id";
    static final String FontMaster_With_Font_Name = "FontNameInRES";
    static final String FontMaster_Font_Name = "FontName";
    static final String FontMaster_Sequence = "Seq";
    static final String FontMaster_Type = "Type";
    static final String FontMaster_Cat1 = "Cat1";
    static final String FontMaster_Cat2 = "Cat2";
    static final String FontMaster_Cat3 = "Cat3";
    static final String FontMaster_Cat4 = "Cat4";
    static final String FontMaster_Cat5 = "Cat5";


    /**
     * Filled by the same positional SELECT * copy from the bundled FONTSMASTER; Type is an INTEGER
     * column here while the Cat columns are TEXT.
     */
    static final String FontMaster_Table = "CREATE TABLE  IF NOT EXISTS " + FontMaster_Table_Name + "  (\n" +
            "  " + FontMaster_ID + "  INTEGER,\n" +
            "  " + FontMaster_With_Font_Name + "  TEXT,\n" +
            "  " + FontMaster_Font_Name + "  TEXT,\n" +
            "  " + FontMaster_Sequence + "  INTEGER,\n" +
            "  " + FontMaster_Type + "  INTEGER,\n" +
            "  " + FontMaster_Cat1 + "  TEXT,\n" +
            "  " + FontMaster_Cat2 + "  TEXT,\n" +
            "  " + FontMaster_Cat3 + "  TEXT,\n" +
            "  " + FontMaster_Cat4 + "  TEXT,\n" +
            "  " + FontMaster_Cat5 + "  TEXT,\n" +
            " PRIMARY KEY( " + FontMaster_ID + " )\n" +
            ");";


    /**
     * The name carries a trailing space, which SQL ignores where it is joined into a statement;
     * the import's INSERT spells INDUSTRY_STICKERS out directly.
     */
    static final String Industry_Stickers_Table_Name = "INDUSTRY_STICKERS ";
    static final String Industry_ID = "id";
    static final String Industry_Name = "Industry";
    static final String Industry_ResId = "resID";
    static final String Industry_Field_1 = "Field1";
    static final String Industry_Field_2 = "Field2";
    static final String Industry_Field_3 = "Field3";
    static final String Industry_Field_4 = "Field4";


    /**
     * Also copied positionally with SELECT *, so its seven columns have to line up with the
     * bundled table.
     */
    static final String IndustryStickers_Table = "CREATE TABLE IF NOT EXISTS " + Industry_Stickers_Table_Name + "( " +
            Industry_ID + " INTEGER, " +
            Industry_Name + " TEXT, " +
            Industry_ResId + " TEXT, " +
            Industry_Field_1 + " TEXT, " +
            Industry_Field_2 + " TEXT, " +
            Industry_Field_3 + " TEXT, " +
            Industry_Field_4 + " TEXT, " +
            "PRIMARY KEY(" + Industry_ID + ") " +
            ");";




    /////////////////TABLE CREATION SCRIPT ENDS HERE///////////////////////////////////////////////////////////////////////////









    /**
     * Implemented in the sqliteXOXO native library.
     */

    public native int createTemplates(String databasePath,String THUMB_PATH, String FRAME_NAME, String RATIO,
                                      String PROFILETYPE, String SEEKVALUE, String TYPE, String TEMPPATH, String TEMP_COLOR);

    /**
     * Loads the native library and passes the shared DB_PATH and the eight values to the native
     * createTemplates, handing back the int it returns; loading a library that is already loaded
     * does nothing.
     */
    public int createTemplate( String THUMB_PATH, String FRAME_NAME, String RATIO,
                              String PROFILETYPE, String SEEKVALUE, String TYPE, String TEMPPATH, String TEMP_COLOR) {
        // Stays 0 when an Exception is thrown by the load or the native call, so 0 is what callers
        // get in that case.
        int TEMPLATE_ID=0;
        try {
            System.loadLibrary("sqliteXOXO");
            TEMPLATE_ID = createTemplates(DB_PATH,THUMB_PATH, FRAME_NAME, RATIO, PROFILETYPE, SEEKVALUE, TYPE, TEMPPATH, TEMP_COLOR);

        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e,"Exception");
        }
        return TEMPLATE_ID;
    }


    //creating Instance for Database

    public static DatabaseHandler getInstance(Context cntxt) {
        // Each call builds a new helper; DB_PATH is set first because the constructor reads it, so
        // every helper made this way opens the same file.
        DB_PATH = cntxt.getDatabasePath("BUSINESSCARDMAKER_DB").getPath();
        return new DatabaseHandler(cntxt);
    }


    /**
     * This method is used to create all the Tables used within this DB Class.
     * On Create is passed with the SQLITEDATABASE to Create all the Tables used in this DB
     *
     * @param sqLiteDatabase will be passed by On Create Method
     * @return always true
     */
    private boolean createTables(SQLiteDatabase sqLiteDatabase) {

        // The column order here sets the cursor indices 0 to 12 used by every TEMPLATES reader,
        // and TEMPLATE_ID INTEGER PRIMARY KEY makes the id the rowid that db.insert returns.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CARD_TABLE + "(" + CARD_ID + " INTEGER PRIMARY KEY," + CARD_THUMB + " TEXT," + CARD_FRAMEPATH + " TEXT," + CARD_RATIO + " TEXT,"
                + CARD_PROFILE_TYPE + " TEXT,"
                + CARD_SEEK + " TEXT,"
                + CARD_TYPE + " TEXT,"
                + CARD_TEMP_PATH + " TEXT,"
                + CARD_TEMP_COLOR + " TEXT,"
                + CARD_OVERLAY_NAME + " TEXT,"
                + CARD_OVERLAY_OPACITY + " TEXT,"
                + CARD_OVERLAY_BLUR + " TEXT,"
                + CARD_SHAP_NAME + " TEXT" + ")"


        );

        // Column order fixes indices 0 to 27 for every TEXT_INFO reader; POS_X is 11, FIELD_TWO is
        // 23 and TEXT_TYPE is 27.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TEXT_TABLE + "(" + TEXT_ID + " INTEGER PRIMARY KEY," + TEXT_TEMPLATE_ID + " TEXT," + TEXT_TEXT + " TEXT," + TEXT_FONTNAME + " TEXT,"
                + TEXT_TEXT_COLOR + " TEXT,"
                + TEXT_TEXT_ALPHA + " TEXT,"
                + TEXT_SHADOW_COLOR + " TEXT,"
                + TEXT_SHADOW_PROG + " TEXT,"
                + TEXT_BG_DRAWABLE + " TEXT,"
                + TEXT_BG_COLOR + " TEXT,"
                + TEXT_BG_ALPHA + " TEXT,"
                + TEXT_POS_X + " TEXT,"
                + TEXT_POS_Y + " TEXT,"
                + TEXT_WIDTH + " TEXT,"
                + TEXT_HEIGHT + " TEXT,"
                + TEXT_ROTATION + " TEXT,"
                + TEXT_TYPE + " TEXT,"
                + TEXT_ORDER + " TEXT,"
                + TEXT_XROTATE + " TEXT,"
                + TEXT_YROTATE + " TEXT,"
                + TEXT_ZROTATE + " TEXT,"
                + TEXT_CURVEPROG + " TEXT,"
                + TEXT_INTERNAL_FIELD_ONE + " TEXT,"
                + TEXT_INTERNAL_FIELD_TWO + " TEXT,"
                + TEXT_INTERNAL_FIELD_THREE + " TEXT,"
                + TEXT_INTERNAL_FIELD_FOUR + " TEXT,"
                + TEXT_TEXT_GRAVITY + " TEXT,"
                + TEXT_TEXT_TYPE + " TEXT" +")"


        );

        // The column order here fixes the cursor positions used by every reader. STKR_PATH,
        // COLORTYPE and STC_HUE come at 17 to 19, before FIELD_ONE to FIELD_FOUR at 20 to 23.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + COMP_TABLE + "(" + COMP_ID + " INTEGER PRIMARY KEY," + COMP_TEMPLATE_ID + " TEXT," + COMP_POS_X + " TEXT," + COMP_POS_Y + " TEXT," + COMP_WIDTH + " TEXT," + COMP_HEIGHT + " TEXT," + COMP_ROTATION + " TEXT,"
                + COMP_Y_ROTATION + " TEXT,"
                + COMP_RES_ID + " TEXT,"
                + COMP_TYPE + " TEXT,"
                + COMP_ORDER + " TEXT,"
                + COMP_STC_COLOR + " TEXT,"
                + COMP_ALPHA + " TEXT,"
                + COMP_XROTATE_PROG + " TEXT,"
                + COMP_YROTATE_PROG + " TEXT,"
                + COMP_ZROTATE_PROG + " TEXT,"
                + COMP_STICKER_SCALEPROG + " TEXT,"
                + COMP_STKR_PATH + " TEXT,"
                + COMP_COLORTYPE + " TEXT,"
                + COMP_STC_HUE + " TEXT,"
                + COMP_INTERNAL_FIELD_ONE + " TEXT,"
                + COMP_INTERNAL_FIELD_TWO + " TEXT,"
                + COMP_INTERNAL_FIELD_THREE + " TEXT,"
                + COMP_INTERNAL_FIELD_FOUR + " TEXT,"
                + STICKER_TYPE + " TEXT" +")"


        );


        // The three master tables start empty and are filled by the import; with IF NOT EXISTS
        // these statements do nothing on a database that already has them.
        sqLiteDatabase.execSQL(createStickerMaster_Query);

        sqLiteDatabase.execSQL(IndustryStickers_Table);

        sqLiteDatabase.execSQL(FontMaster_Table);

        // A failing statement throws SQLException out of this method instead of returning false,
        // so onCreate reaches the import only when all six tables exist.
        return true;

    }


    /**
     * Copies the asset database to Temp.db in the app's databases folder in 2048-byte chunks and
     * returns its path, or null if opening, creating or writing failed; onCreate skips the import
     * on null.
     */
    private String copyAssetDatabase() {
        String tempDbPath = "";
        try {
            InputStream isdb = context.getAssets().open("BUSINESSCARDMAKER_DB.db");
            // getDatabasePath gives a full path, which ATTACH DATABASE can open directly.
            tempDbPath = context.getDatabasePath("Temp.db").getPath();


            File tempDbFile = new File(tempDbPath);
            if (!tempDbFile.exists())
                tempDbFile.createNewFile();
            // FileOutputStream without append truncates, so a Temp.db left from an earlier run is
            // replaced rather than extended.
            OutputStream os = new FileOutputStream(tempDbFile);
            byte[] buffer = new byte[2048];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes read, so the last partial chunk is not padded.
            while ((length = isdb.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
            os.close();
            isdb.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");
            return null;
        }

        return tempDbPath;
    }


    /**
     * Runs from onCreate inside the transaction SQLiteOpenHelper opened for it. It commits and
     * ends that transaction, attaches the temporary file as TEMP1, refreshes the master tables,
     * replaces the non-USER templates with TEMP1's rescaled to this screen, commits, detaches and
     * opens a fresh transaction for SQLiteOpenHelper to end. Every imported layer is linked to the
     * id of its newly inserted template.
     */
    private boolean importTemplates(SQLiteDatabase sqLiteDatabase, String pathOfTempDB) {

        boolean DONE = false;

        Cursor cursor;

        ComponentInfo compInfo;
        StyleConfig styleConfig;

        long latestID;


        /*CALCULATING WIDTH AND HEIGHT*/

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The height leaves out a 105dp header; both values go to AppConfig, but only the width
        // feeds the scaling below.
        int SCREEN_WIDTH = dm.widthPixels;
        int HEADER_HEIGHT = DensityUtil.dpToPx(context, 105.0F);
        int SCREEN_HEIGHT = dm.heightPixels - HEADER_HEIGHT;


        // AppConfig receives the screen size before any SQL runs, so it is set even when the
        // attach or the import fails.
        AppConfig.screenWidth = SCREEN_WIDTH;
        AppConfig.screenHeight = SCREEN_HEIGHT;

        float refWidth = 1080;
        // Stored layouts are sized for a 1080-pixel width; int divided by float gives a float
        // factor, for example 720 / 1080 = 0.6667 and 1440 / 1080 = 1.3333. Every x, y, width and
        // height below is multiplied by it, so vertical values follow the screen width as well.
        float scaleValue = SCREEN_WIDTH / refWidth;


        /*End the open transaction so the temporary database can be attached*/


        try {

            // Marking success before ending commits the tables that createTables just built, which
            // the import then fills.
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();


            sqLiteDatabase.execSQL("ATTACH DATABASE '" + pathOfTempDB + "' AS TEMP1");
            // The import runs in its own transaction, so it is committed as a whole at the end, or
            // on SQLException none of it is kept.
            sqLiteDatabase.beginTransaction();

            try  {


                /*Clear the master tables before copying them from the attached database*/

                sqLiteDatabase.execSQL("DELETE FROM " + Sticker_Master_Table + " ");

                sqLiteDatabase.execSQL("DELETE FROM " + Industry_Stickers_Table_Name + " ");

                sqLiteDatabase.execSQL("DELETE FROM " + FontMaster_Table_Name + " ");


                // INSERT ... SELECT * matches columns by position, so each local master table
                // needs the same columns in the same order as its TEMP1 counterpart; the DELETEs
                // just before make this a full replacement, so primary keys cannot clash with old
                // rows.
                sqLiteDatabase.execSQL("INSERT INTO STICKERMASTER SELECT * FROM TEMP1.STICKERMASTER;");

                sqLiteDatabase.execSQL("INSERT INTO INDUSTRY_STICKERS  SELECT * FROM TEMP1.INDUSTRY_STICKERS ;");

                sqLiteDatabase.execSQL("INSERT INTO FONTSMASTER SELECT * FROM TEMP1.FONTSMASTER;");


                /*Delete the templates, texts and components whose type is not USER*/

                sqLiteDatabase.execSQL("DELETE FROM " + COMP_TABLE + " WHERE " + COMP_TEMPLATE_ID + " IN (SELECT " + CARD_ID + " FROM " + CARD_TABLE + " WHERE " + CARD_TYPE + " != 'USER')");

                // Texts, like the components just above, are deleted before the templates because
                // their subquery looks up the non-USER ids in TEMPLATES; once the next statement
                // removes those templates the subquery would match nothing.
                sqLiteDatabase.execSQL("DELETE FROM " + TEXT_TABLE + " WHERE " + TEXT_TEMPLATE_ID + " IN (SELECT " + CARD_ID + " FROM " + CARD_TABLE + " WHERE " + CARD_TYPE + " != 'USER')");

                sqLiteDatabase.execSQL("DELETE FROM " + CARD_TABLE + " WHERE " + CARD_TYPE + " != 'USER'");



                /*IMPORTING TEMPLATES FROM TEMP1 DB*/

                cursor = sqLiteDatabase.rawQuery("SELECT  * FROM " + "TEMP1." + CARD_TABLE + " WHERE " + CARD_TYPE + "!='USER'" + " ORDER BY " + CARD_ID + " DESC;", null);
                // TEMP1 templates come highest id first, so they get new ids in reverse: TEMP1 ids
                // 1, 2, 3 are inserted as 3, 2, 1 and receive n, n+1, n+2, and the id-descending
                // order of getTemplatesByType then lists TEMP1 id 1 first.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {

                            CardItem cardItem = new CardItem();
                            // The TEMP1 id stays on cardItem only to find this template's
                            // components and texts in TEMP1; insertTemplateRow does not write it.
                            cardItem.setTemplateId(cursor.getInt(0));
                            cardItem.setThumbUri(cursor.getString(1));
                            cardItem.setFrameName(cursor.getString(2));
                            cardItem.setRatio(cursor.getString(3));
                            cardItem.setProfileType(cursor.getString(4));

                            int seekValueinDB = Integer.parseInt(cursor.getString(5));
                            // Scaled by the same factor and cast down, so 200 stored on a
                            // 720-pixel screen becomes 200 × 0.6667 = 133.3, saved as "133".
                            int seekValue = (int) ((float) seekValueinDB * scaleValue);

                            cardItem.setSeekValue(String.valueOf(seekValue));

                            cardItem.setType(cursor.getString(6));
                            cardItem.setTempPath(cursor.getString(7));
                            cardItem.setTempColor(cursor.getString(8));
                            cardItem.setOverlayName(cursor.getString(9));
                            cardItem.setOverlayOpacity(cursor.getInt(10));
                            cardItem.setOverlayBlur(cursor.getInt(11));
                            cardItem.setShapName(cursor.getString(12));


                            /*Checking ratio of card background*/

                            String cardRatio = cardItem.getRatio();
                            // Only values with a colon change AppConfig; each template overwrites
                            // the pair, so the last one imported, the lowest TEMP1 id, leaves its
                            // ratio there.
                            if (cardRatio.contains(":")) {
                                String[] ratioArray = cardRatio.split(":");
                                AppConfig.ratioWidth = Integer.parseInt(ratioArray[0]);
                                AppConfig.ratioHeight = Integer.parseInt(ratioArray[1]);
                            }


                            /*Insert the template and keep its new id*/
                            latestID = insertTemplateRow(cardItem, sqLiteDatabase);


                    /*--IMPORT EACH COMPONENT OF TEMPLATE------*/

                            Cursor componentCursor = sqLiteDatabase.rawQuery("SELECT * FROM TEMP1.COMPONENT_INFO WHERE " + COMP_TEMPLATE_ID + "=" + cardItem.getTemplateId(), null);
                            // Components are matched by the TEMP1 template id in the attached
                            // database, not by the new id.
                            if (componentCursor != null && componentCursor.getCount() > 0) {
                                if (componentCursor.moveToFirst()) {
                                    do {

                                        compInfo = new ComponentInfo();
                                        // The TEMP1 component id is copied to compInfo, but
                                        // insertComponentRow does not write it, so each copy gets
                                        // a new COMP_ID.
                                        compInfo.setCompId(componentCursor.getInt(0));



                                /*CALCULATION FOR POSITIONS OF COMPONENT THAT HAS TO BE ADDED IN TEMPLATE*/

                                        float posxInPlace = (componentCursor.getFloat(2) + 65);
                                        // The box is shrunk by 65 reference pixels per side (x +
                                        // 65, width − 130), scaled, then grown by 25dp per side in
                                        // device pixels. With factor 0.6667 and 25dp = 50 px, x =
                                        // 100 gives 165 × 0.6667 = 110, then 110 − 50 = 60, and
                                        // width 400 gives 270 × 0.6667 = 180, then 180 + 100 =
                                        // 280.
                                        posxInPlace = posxInPlace * scaleValue;

                                        float posyInPlace = (componentCursor.getFloat(3) + 65);
                                        posyInPlace = posyInPlace * scaleValue;

                                        float newWidth = componentCursor.getFloat(4) - 130;
                                        float newHeight = componentCursor.getFloat(5) - 130;

                                        newWidth = newWidth * scaleValue;
                                        newHeight = newHeight * scaleValue;


                                        compInfo.setPosX(posxInPlace - (DensityUtil.dpToPx(context, 25.0F)));
                                        compInfo.setPosY(posyInPlace - (DensityUtil.dpToPx(context, 25.0F)));
                                        // The scaled width is truncated to int before the 50dp is
                                        // added, so 180.9 with 50dp = 100 px gives 180 + 100 =
                                        // 280.
                                        compInfo.setWidth((int) newWidth + (DensityUtil.dpToPx(context, 50.0F)));
                                        compInfo.setHeight((int) newHeight + (DensityUtil.dpToPx(context, 50.0F)));
                                        // From here rotation, resource, type, colour, opacity,
                                        // rotate, scale, path, colour type and hue are copied
                                        // without scaling.
                                        compInfo.setRotation(componentCursor.getFloat(6));
                                        compInfo.setYRotation(componentCursor.getFloat(7));
                                        compInfo.setResId(componentCursor.getString(8));
                                        compInfo.setType(componentCursor.getString(9));
                                        compInfo.setOrder(componentCursor.getInt(10));
                                        compInfo.setStcColor(componentCursor.getInt(11));
                                        compInfo.setStcOpacity(componentCursor.getInt(12));
                                        compInfo.setXRotateProg(componentCursor.getInt(13));
                                        compInfo.setYRotateProg(componentCursor.getInt(14));
                                        compInfo.setZRotateProg(componentCursor.getInt(15));
                                        compInfo.setStcScale(componentCursor.getInt(16));
                                        compInfo.setStkrPath(componentCursor.getString(17));
                                        compInfo.setColorType(componentCursor.getString(18));
                                        compInfo.setStcHue(componentCursor.getInt(19));

                                        compInfo.setFieldOne(componentCursor.getInt(20));
                                        // FIELD_TWO holds an "x,y" pair that is moved like a
                                        // position: each part gets + 65, the factor and − 25dp.
                                        String comppositions = componentCursor.getString(21);
                                        int posC,posD;

                                        // An empty string is stored back unchanged; only a
                                        // non-empty pair is rescaled.
                                        if (!comppositions.equals("")) {

                                            // Only the first two comma-separated parts are read,
                                            // so any further parts are dropped from the stored
                                            // value.
                                            String[] positionParts = comppositions.split(",");
                                            posC= Integer.parseInt(positionParts[0]);
                                            // For "100,40" with factor 0.6667 and 25dp = 50 px, x
                                            // gives 165 × 0.6667 = 110 → 60 and y gives 105 ×
                                            // 0.6667 = 70 → 20, stored as "60,20"; the int cast
                                            // comes before the 25dp is subtracted.
                                            posC= (int) (((float)posC+65) * scaleValue) - DensityUtil.dpToPx(context, 25.0F);

                                            posD= Integer.parseInt(positionParts[1]);
                                             posD = (int) (((float)posD+65) * scaleValue) - DensityUtil.dpToPx(context, 25.0F);

                                            comppositions=String.valueOf(posC)+","+String.valueOf(posD);

                                        }


                                        compInfo.setFieldTwo(comppositions);
                                        compInfo.setFieldThree(componentCursor.getString(22));
                                        compInfo.setFieldFour(componentCursor.getString(23));
                                        // STICKER_TYPE at index 24 is the last component column.
                                        compInfo.setStickerType(componentCursor.getString(24));


                                /*SET NEW TEMPLATE ID AND THEN PASS IT FOR INSERTION*/
                                        compInfo.setTemplateId((int) latestID);



                                        // Written to the main database inside the import
                                        // transaction, carrying the new template id set just
                                        // above.
                                        insertComponentRow(compInfo, sqLiteDatabase);


                                    } while (componentCursor.moveToNext());
                                }
                            }
                            // Closed once per template, because a new component cursor is opened
                            // for each one.
                            componentCursor.close();


                    /*--IMPORT EACH TEXT OF TEMPLATE------*/


                            Cursor textCursor = sqLiteDatabase.rawQuery("SELECT * FROM TEMP1.TEXT_INFO WHERE " + TEXT_TEMPLATE_ID + "='" + cardItem.getTemplateId() + "'", null);
                            // Texts are matched by the TEMP1 template id as a quoted string.
                            if (textCursor != null && textCursor.getCount() > 0) {
                                if (textCursor.moveToFirst()) {
                                    do {

                                        styleConfig = new StyleConfig();


                                        // textId holds TEXT_ID, which insertTextRow does not
                                        // write back.
                                        styleConfig.setTextId(textCursor.getInt(0));
                                        styleConfig.setTemplateId(textCursor.getInt(1));
                                        styleConfig.setText(textCursor.getString(2));
                                        styleConfig.setFontName(textCursor.getString(3));
                                        styleConfig.setTextColor(textCursor.getInt(4));
                                        styleConfig.setTextAlpha(textCursor.getInt(5));
                                        styleConfig.setShadowColor(textCursor.getInt(6));
                                        styleConfig.setShadowProg(textCursor.getInt(7));
                                        styleConfig.setBgDrawable(textCursor.getString(8));
                                        styleConfig.setBgColor(textCursor.getInt(9));
                                        styleConfig.setBgAlpha(textCursor.getInt(10));

                                /*SCALING LOGIC*/

                                        float posxInPlace = (textCursor.getFloat(11) + 65);
                                        // Text boxes get the same shrink, scale and grow as
                                        // components, on columns 11 to 14, where 13 is the width
                                        // and 14 the height.
                                        posxInPlace = posxInPlace * scaleValue;

                                        float posyInPlace = (textCursor.getFloat(12) + 65);
                                        posyInPlace = posyInPlace * scaleValue;

                                        float newWidth = textCursor.getFloat(13) - 130;
                                        float newHeight = textCursor.getFloat(14) - 130;

                                        newWidth = newWidth * scaleValue;
                                        newHeight = newHeight * scaleValue;

                                        styleConfig.setPosX(posxInPlace - (DensityUtil.dpToPx(context, 25.0F)));
                                        styleConfig.setPosY(posyInPlace - (DensityUtil.dpToPx(context, 25.0F)));
                                        styleConfig.setWidth((int) newWidth + (DensityUtil.dpToPx(context, 50.0F)));
                                        styleConfig.setHeight((int) newHeight + (DensityUtil.dpToPx(context, 50.0F)));


                                        styleConfig.setRotation(textCursor.getFloat(15));
                                        styleConfig.setType(textCursor.getString(16));
                                        styleConfig.setOrder(textCursor.getInt(17));
                                        styleConfig.setXRotateProg(textCursor.getInt(18));
                                        styleConfig.setYRotateProg(textCursor.getInt(19));
                                        styleConfig.setZRotateProg(textCursor.getInt(20));
                                        styleConfig.setCurveProg(textCursor.getInt(21));
                                        styleConfig.setFieldOne(textCursor.getInt(22));

                                        // For texts the "x,y" pair is FIELD_TWO at index 23 rather
                                        // than 21, and it is rescaled the same way as for
                                        // components.
                                        String textpositions = textCursor.getString(23);
                                        int posA,posB;

                                        if (!textpositions.equals("")) {

                                            String[] positionParts = textpositions.split(",");
                                             posA= Integer.parseInt(positionParts[0]);
                                            posA= (int) (((float)posA+65) * scaleValue) - DensityUtil.dpToPx(context, 25.0F);

                                            posB= Integer.parseInt(positionParts[1]);
                                            posB = (int) (((float)posB+65) * scaleValue) - DensityUtil.dpToPx(context, 25.0F);

                                         textpositions=String.valueOf(posA)+","+String.valueOf(posB);

                                        }

                                        styleConfig.setFieldTwo(textpositions);

                                        // The remaining text fields, up to TEXT_TYPE at index 27,
                                        // are copied without scaling.
                                        styleConfig.setFieldThree(textCursor.getString(24));
                                        styleConfig.setFieldFour(textCursor.getString(25));
                                        styleConfig.setTextGravity(textCursor.getString(26));
                                        styleConfig.setTextType(textCursor.getString(27));


                                /*SET THE NEW TEMPLATE ID and THEN INSERT THE TEXT VIA ROW INSERT METHOD*/


                                        styleConfig.setTemplateId((int) latestID);


                                        // setTemplateId(latestID) above replaces the TEMP1
                                        // template id read from column 1. insertTextRow writes
                                        // getTemplateId() to TEMPLATE_ID, so this is what
                                        // attaches the text to the new template row.
                                        insertTextRow(styleConfig, sqLiteDatabase);


                                    } while (textCursor.moveToNext());
                                }

                            }
                            // Closed once per template, because a new text cursor is opened for
                            // each one.
                            textCursor.close();


                        } while (cursor.moveToNext());
                    }
                }
                // By this point every non-USER TEMP1 template and its layers have been inserted.
                cursor.close();


                // The commit comes before DETACH because SQLite refuses to detach a database while
                // a transaction is open.
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();

                /*-----------------END OF ITERATOR FOR TEMPLATES INSERTION-----------*/

               /*----------DETACH DATABASE-------------*/
                sqLiteDatabase.execSQL("DETACH DATABASE TEMP1;");



                // SQLiteOpenHelper calls setTransactionSuccessful and endTransaction after
                // onCreate returns, which would throw if no transaction were open; this empty one
                // is what they end.
                sqLiteDatabase.beginTransaction();


            } catch (SQLException error) {

                // Only SQLException is caught at this level; any other exception leaves
                // importTemplates for onCreate's handler.
                error.printStackTrace();
                new CrashLogger().log(error,"Exception");

                // The import's transaction ends unmarked, so none of a half-done import is kept,
                // and one is opened again for the helper to end, as after a whole import.
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.execSQL("DETACH DATABASE TEMP1;");
                sqLiteDatabase.beginTransaction();

            }


        } catch (SQLException error) {

            // Reached when ATTACH fails, for example when the temporary file cannot be opened;
            // nothing is imported and the tables committed from createTables stay empty.
            Log.e("RK Error", "Couldnt Attach DB" + error.toString());
            error.printStackTrace();
            new CrashLogger().log(error,"Exception");


        }

        return DONE;


    }




   /****************************************DATABASE METHODS*******************************************************************/

   /*============================================================================================
    *Get all the stickers whose path lies in DCIM, or in Pictures outside the app's own folder.
   =============================================================================================*/


    public ArrayList getLocalStickers() {

        // Collects components whose sticker path lies in a DCIM folder, or in a Pictures folder
        // when the path does not contain the app's package name. Each hit becomes a TemplateInfo
        // with the COMP_ID, the path and the COMPONENT_INFO_STICKER_PATH kind; that id is the one
        // updateComponentPath takes. SQLite's LIKE ignores ASCII case, so "dcim" matches as well.
        ArrayList localStickerList = new ArrayList();

        TemplateInfo ti;

        int templateId;
        String path;


        // The parentheses bind the AND to the Pictures test only: a path under DCIM is returned
        // even if it contains the package name, while a Pictures path containing it is left out.
        String query = "SELECT " + COMP_ID + " ," + COMP_STKR_PATH + "  FROM " + COMP_TABLE +
                " WHERE " + COMP_STKR_PATH + " LIKE '%DCIM%' OR (" + COMP_STKR_PATH + " LIKE '%Pictures%' AND " + COMP_STKR_PATH + " NOT LIKE '%" + context.getPackageName() + "%')";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    ti = new TemplateInfo();
                    // Columns are looked up by name, since this query selects only two and their
                    // positions differ from those of SELECT *.
                    templateId = cursor.getInt(cursor.getColumnIndexOrThrow(COMP_ID));
                    ti.setTemplateId(templateId);
                    path = cursor.getString(cursor.getColumnIndexOrThrow(COMP_STKR_PATH));

                    ti.setPath(path);
                    // The kind marks the id as a COMP_ID rather than a TEMPLATE_ID.
                    ti.setKind(TemplateInfo.ImageKind.COMPONENT_INFO_STICKER_PATH);

                    localStickerList.add(ti);


                } while (cursor.moveToNext());
            }
        }
        database.close();

        if (cursor != null) {
            cursor.close();
        }
        Log.e("templateList size is", "" + localStickerList.size());


        return localStickerList;
    }





    /*============================================================================================
     *This will be used for checking number of templates preset of Particular Type inside local.
    =============================================================================================*/

    public int countTemplatesOfType(String count_criteria) {

        int count_value = 0;
        // Count('USER') counts a constant that is never NULL, so it gives the number of TEMPLATES
        // rows whose TYPE equals the argument; the aggregate yields one row, so the loop runs
        // once, and any exception leaves the result at 0.
        String query = "SELECT Count('" + count_criteria + "') FROM " + CARD_TABLE + " WHERE "+ CARD_TYPE + " = '" + count_criteria +"';";

        try {

            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Log.e("log", "" + cursor.getInt(0));
                        count_value = cursor.getInt(0);

                    } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");

        }

        return count_value;

    }

    /*============================================================================================
    *Get all the Templates whose path lies in DCIM, or in Pictures outside the app's own folder.
    *Use templateId and path to create a TemplateInfo object and add it to ArrayList
   =============================================================================================*/

    public ArrayList getLocalTemplates() {

        // Same selection as getLocalStickers, applied to TEMP_PATH in TEMPLATES; each TemplateInfo
        // holds a TEMPLATE_ID with kind TEMPLATE_INFO_TEMP_PATH, the id that updateTemplatePath
        // takes.
        ArrayList<TemplateInfo> localTemplateList = new ArrayList();
        TemplateInfo ti;

        int templateId;
        String path;


        String query = "SELECT " + CARD_ID + " ," + CARD_TEMP_PATH + "  FROM " + CARD_TABLE +
                " WHERE " + CARD_TEMP_PATH + " LIKE '%DCIM%' OR (" + CARD_TEMP_PATH + " LIKE '%Pictures%' AND " + CARD_TEMP_PATH + " NOT LIKE '%" + context.getPackageName() + "%')";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    ti = new TemplateInfo();
                    templateId = cursor.getInt(cursor.getColumnIndexOrThrow(CARD_ID));
                    ti.setTemplateId(templateId);

                    path = cursor.getString(cursor.getColumnIndexOrThrow(CARD_TEMP_PATH));
                    ti.setPath(path);

                    ti.setKind(TemplateInfo.ImageKind.TEMPLATE_INFO_TEMP_PATH);

                    localTemplateList.add(ti);


                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();

        Log.e("templateList size is", "" + localTemplateList.size());


        return localTemplateList;
    }




    /*============================================================================================
      *Get All Templates By their Type and also by their sorting order.
      Order "RANDOM" sorts them randomly, any other order sorts the latest added first.
     =============================================================================================*/

    public ArrayList getTemplatesByType(String type, String order) {

        // Returns the TEMPLATES rows of one TYPE as CardItem objects, or an empty list when none
        // match. The order string is compared exactly, so only "RANDOM" in capitals shuffles.
        ArrayList<CardItem> templateList = new ArrayList();

        String query;
        if (order.equals("RANDOM")) {
            query = "SELECT  * FROM " + CARD_TABLE + " WHERE " + CARD_TYPE + "=" + "'" + type + "'" + " ORDER BY random();";
        } else {
            // With TEMPLATE_ID as the rowid, each new row gets the largest id so far plus one, so
            // descending id lists the newest first.
            query = "SELECT  * FROM " + CARD_TABLE + " WHERE " + CARD_TYPE + "=" + "'" + type + "'" + " ORDER BY " + CARD_ID + " DESC;";
        }
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    CardItem cardItem = new CardItem();
                    cardItem.setTemplateId(cursor.getInt(0));
                    cardItem.setThumbUri(cursor.getString(1));
                    cardItem.setFrameName(cursor.getString(2));
                    cardItem.setRatio(cursor.getString(3));
                    cardItem.setProfileType(cursor.getString(4));
                    // The seek value is returned as stored; for imported templates it was already
                    // scaled to the screen.
                    cardItem.setSeekValue(cursor.getString(5));
                    cardItem.setType(cursor.getString(6));
                    cardItem.setTempPath(cursor.getString(7));
                    cardItem.setTempColor(cursor.getString(8));
                    cardItem.setOverlayName(cursor.getString(9));
                    cardItem.setOverlayOpacity(cursor.getInt(10));
                    cardItem.setOverlayBlur(cursor.getInt(11));
                    cardItem.setShapName(cursor.getString(12));
                    templateList.add(cardItem);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();

        return templateList;
    }



    /*============================================================================================
   *Copy an existing Template with its components and texts as a new USER Template.
   *Returns the id of the new Template, or 0 when no Template with that id exists.
   =============================================================================================*/

    public int duplicateTemplate(int templateId) {

        // Uses one writable connection to read the source and insert the copy; the inserts run
        // outside a transaction, so each row is committed as it is inserted. The copy keeps every
        // stored value, positions included without rescaling, except the type, which becomes USER,
        // and the ids, which SQLite assigns.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int newTemplateId = 0;
        try {
            // TEMPLATE_ID is the primary key, so at most one row matches and the loop body runs at
            // most once.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM  " + CARD_TABLE + " WHERE " + CARD_ID + " = " + templateId, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CardItem cardItem = new CardItem();
                        cardItem.setTemplateId(cursor.getInt(0));
                        cardItem.setThumbUri(cursor.getString(1));
                        cardItem.setFrameName(cursor.getString(2));
                        cardItem.setRatio(cursor.getString(3));
                        cardItem.setProfileType(cursor.getString(4));
                        cardItem.setSeekValue(cursor.getString(5));
                        cardItem.setType("USER");
                        cardItem.setTempPath(cursor.getString(7));
                        cardItem.setTempColor(cursor.getString(8));
                        cardItem.setOverlayName(cursor.getString(9));
                        cardItem.setOverlayOpacity(cursor.getInt(10));
                        cardItem.setOverlayBlur(cursor.getInt(11));
                        cardItem.setShapName(cursor.getString(12));
                        cardItem.getRatio().split(":");

                        // The new rowid from insertTemplateRow becomes the template id of every
                        // copied layer below.
                        newTemplateId = (int) insertTemplateRow(cardItem, sqLiteDatabase);

                        // Layers are looked up by the source id and written back with
                        // newTemplateId.
                        Cursor componentCursor = sqLiteDatabase.rawQuery("SELECT * FROM " + COMP_TABLE + " WHERE " + COMP_TEMPLATE_ID + "='" + templateId + "'", null);
                        if (componentCursor != null && componentCursor.getCount() > 0) {
                            if (componentCursor.moveToFirst()) {
                                do {
                                    ComponentInfo compInfo = new ComponentInfo();
                                    // As in the import, COMP_ID is not written by
                                    // insertComponentRow, so each copy gets a fresh id.
                                    compInfo.setCompId(componentCursor.getInt(0));
                                    compInfo.setPosX(componentCursor.getFloat(2));
                                    compInfo.setPosY(componentCursor.getFloat(3));
                                    compInfo.setWidth(componentCursor.getInt(4));
                                    compInfo.setHeight(componentCursor.getInt(5));
                                    compInfo.setRotation(componentCursor.getFloat(6));
                                    compInfo.setYRotation(componentCursor.getFloat(7));
                                    compInfo.setResId(componentCursor.getString(8));
                                    compInfo.setType(componentCursor.getString(9));
                                    compInfo.setOrder(componentCursor.getInt(10));
                                    compInfo.setStcColor(componentCursor.getInt(11));
                                    compInfo.setStcOpacity(componentCursor.getInt(12));
                                    compInfo.setXRotateProg(componentCursor.getInt(13));
                                    compInfo.setYRotateProg(componentCursor.getInt(14));
                                    compInfo.setZRotateProg(componentCursor.getInt(15));
                                    compInfo.setStcScale(componentCursor.getInt(16));
                                    compInfo.setStkrPath(componentCursor.getString(17));
                                    compInfo.setColorType(componentCursor.getString(18));
                                    compInfo.setStcHue(componentCursor.getInt(19));
                                    compInfo.setFieldOne(componentCursor.getInt(20));
                                    compInfo.setFieldTwo(componentCursor.getString(21));
                                    compInfo.setFieldThree(componentCursor.getString(22));
                                    compInfo.setFieldFour(componentCursor.getString(23));
                                    compInfo.setStickerType(componentCursor.getString(24));
                                    compInfo.setTemplateId(newTemplateId);

                                    insertComponentRow(compInfo, sqLiteDatabase);

                                } while (componentCursor.moveToNext());
                            }
                        }
                        componentCursor.close();

                        Cursor textCursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TEXT_TABLE + " WHERE " + TEXT_TEMPLATE_ID + "='" + templateId + "'", null);
                        if (textCursor != null && textCursor.getCount() > 0) {
                            if (textCursor.moveToFirst()) {
                                do {
                                    StyleConfig styleConfig = new StyleConfig();
                                    // TEXT_ID is likewise not written by insertTextRow, so each
                                    // copied text gets a fresh id.
                                    styleConfig.setTextId(textCursor.getInt(0));
                                    styleConfig.setTemplateId(textCursor.getInt(1));
                                    styleConfig.setText(textCursor.getString(2));
                                    styleConfig.setFontName(textCursor.getString(3));
                                    styleConfig.setTextColor(textCursor.getInt(4));
                                    styleConfig.setTextAlpha(textCursor.getInt(5));
                                    styleConfig.setShadowColor(textCursor.getInt(6));
                                    styleConfig.setShadowProg(textCursor.getInt(7));
                                    styleConfig.setBgDrawable(textCursor.getString(8));
                                    styleConfig.setBgColor(textCursor.getInt(9));
                                    styleConfig.setBgAlpha(textCursor.getInt(10));
                                    styleConfig.setPosX(textCursor.getFloat(11));
                                    styleConfig.setPosY(textCursor.getFloat(12));
                                    styleConfig.setWidth(textCursor.getInt(13));
                                    styleConfig.setHeight(textCursor.getInt(14));
                                    styleConfig.setRotation(textCursor.getFloat(15));
                                    styleConfig.setType(textCursor.getString(16));
                                    styleConfig.setOrder(textCursor.getInt(17));
                                    styleConfig.setXRotateProg(textCursor.getInt(18));
                                    styleConfig.setYRotateProg(textCursor.getInt(19));
                                    styleConfig.setZRotateProg(textCursor.getInt(20));
                                    styleConfig.setCurveProg(textCursor.getInt(21));
                                    styleConfig.setFieldOne(textCursor.getInt(22));
                                    styleConfig.setFieldTwo(textCursor.getString(23));
                                    styleConfig.setFieldThree(textCursor.getString(24));
                                    styleConfig.setFieldFour(textCursor.getString(25));
                                    styleConfig.setTextGravity(textCursor.getString(26));
                                    styleConfig.setTextType(textCursor.getString(27));
                                    // This overrides the TEMPLATE_ID read from column 1 above.
                                    // insertTextRow writes getTemplateId() to TEMPLATE_ID, so
                                    // this links the text to the copy.
                                    styleConfig.setTemplateId(newTemplateId);

                                    insertTextRow(styleConfig, sqLiteDatabase);

                                } while (textCursor.moveToNext());
                            }
                        }
                        textCursor.close();

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");
        }
        // Closes the connection opened at the top, also after a caught SQLException.
        sqLiteDatabase.close();
        return newTemplateId;
    }



    /*============================================================================================
   *Delete an existing Template from the Local DB by Passing the ID of the Template
   *Delete  the Template entry from TEMPLATE Table, Delete each of its component with that Template id
   *and finally Delete each of its Text associated with it .
   =============================================================================================*/

    public boolean deleteTemplate(int id) {

        // Removes the template row, then its components and texts; each DELETE commits on its own.
        // Returns true once all three ran without an exception, even if no row matched.
        boolean isdeleted = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            // The quoted id still matches here because TEMPLATE_ID is an INTEGER column and SQLite
            // converts '12' to 12 before comparing; in the two layer tables it matches the TEXT
            // column as text.
            sqLiteDatabase.execSQL("DELETE FROM " + CARD_TABLE + " WHERE " + CARD_ID + "='" + id + "'");
            sqLiteDatabase.execSQL("DELETE FROM " + COMP_TABLE + " WHERE " + COMP_TEMPLATE_ID + "='" + id + "'");
            sqLiteDatabase.execSQL("DELETE FROM " + TEXT_TABLE + " WHERE " + TEXT_TEMPLATE_ID + "='" + id + "'");
            sqLiteDatabase.close();
            isdeleted = true;

        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");

        }
        return isdeleted;
    }



   /*METHODS FOR UPDATING VALUES  IN MOBILE*/

   /*============================================================================================
  *updateComponentPath() method is used to replace the stored sticker path of a component.
  =============================================================================================*/


    public boolean updateComponentPath(String updatedPath, int componentID) {

        // The path is bound as a parameter, so quotes or other SQL characters in it are stored as
        // written, while the int id is joined into the SQL. Returns true once the UPDATE ran, even
        // if no row had that id; the logged query shows ? instead of the path.
        boolean isUpdated = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String query = "UPDATE " + COMP_TABLE + " set " + COMP_STKR_PATH + " = ? where " + COMP_ID + " = " + componentID + " ;";
            Log.i("getFileName1", "" + query);
            sqLiteDatabase.execSQL(query, new Object[]{updatedPath});
            sqLiteDatabase.close();
            isUpdated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");
            Log.i("getFileName1",""+ex.getMessage());
        }
        return isUpdated;
    }


    /**
     * Works like updateComponentPath, but sets TEMP_PATH on a TEMPLATES row.
     */
    public boolean updateTemplatePath(String updatedPath, int templateID)
    {
        boolean isUpdated = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String query = "UPDATE " + CARD_TABLE + " set " + CARD_TEMP_PATH + " = ? where " + CARD_ID + " = " + templateID + " ;";
            Log.i("getFileName1", "" + query);
            sqLiteDatabase.execSQL(query, new Object[]{updatedPath});
            sqLiteDatabase.close();
            isUpdated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");
            Log.i("getFileName1",""+ex.getMessage());
        }
        return isUpdated;
    }


    /**
     * This sets PrimaryColor and SecondaryColor on every STICKERMASTER row with this resID. It
     * then gives text PrimaryText the primary colour and text SecondaryText the secondary colour,
     * both within template templateId. SQLite matches names without regard to case, so resId and
     * Text_info refer to resID and TEXT_INFO. Each UPDATE commits on its own, and the method
     * returns true when all three ran.
     */
    public boolean updateStickerColors(String resID , int PrimaryColor, int SecondaryColor, int templateId, int PrimaryText, int SecondaryText)
    {

        boolean isUpdated = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

            /*Update the sticker colors in STICKERMASTER*/

            sqLiteDatabase.execSQL("UPDATE " + Sticker_Master_Table + " SET PrimaryColor ="+PrimaryColor + ","+ "SecondaryColor ="+SecondaryColor+"  WHERE resId = ? ;", new Object[]{resID});

            /*Apply the same colors to the two given texts of the template*/


            sqLiteDatabase.execSQL("UPDATE  Text_info set TEXT_COLOR = " +PrimaryColor+ " where Text_Id = "+ PrimaryText+" and Template_id ="+templateId +" ;");


            // When PrimaryText and SecondaryText are the same id, this second UPDATE runs last, so
            // that text ends with SecondaryColor.
            sqLiteDatabase.execSQL("UPDATE  Text_info set TEXT_COLOR = " +SecondaryColor+ " where Text_Id = "+ SecondaryText+" and Template_id ="+templateId +" ;");

            sqLiteDatabase.close();

            isUpdated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Exception");
        }
        return isUpdated;

    }



    /*============================================================================================
  *insertTemplate() method is used to insert a Single CardItem Object Into Local DataBase
  *
  =============================================================================================*/


    public long insertTemplate(CardItem cardItem) {

        // Wraps insertTemplateRow with its own connection and returns its result.
        SQLiteDatabase db = this.getWritableDatabase();
        long id = insertTemplateRow(cardItem, db);
        db.close();
        return id;

    }


    /*============================================================================================
  *insertTemplateRow() method is used to insert a Single CardItem Object into the given DataBase
  *
  =============================================================================================*/


    public long insertTemplateRow(CardItem cardItem, SQLiteDatabase db) {

        // The caller's template id is not put, so SQLite assigns TEMPLATE_ID. The database is
        // neither opened nor closed here, which lets importTemplates and duplicateTemplate call
        // this within their own work.
        ContentValues values = new ContentValues();

        values.put(CARD_THUMB, cardItem.getThumbUri());
        values.put(CARD_FRAMEPATH, cardItem.getFrameName());
        values.put(CARD_RATIO, cardItem.getRatio());
        values.put(CARD_PROFILE_TYPE, cardItem.getProfileType());
        values.put(CARD_SEEK, cardItem.getSeekValue());
        values.put(CARD_TYPE, cardItem.getType());
        values.put(CARD_TEMP_PATH, cardItem.getTempPath());
        values.put(CARD_TEMP_COLOR, cardItem.getTempColor());
        values.put(CARD_OVERLAY_NAME, cardItem.getOverlayName());
        values.put(CARD_OVERLAY_OPACITY, cardItem.getOverlayOpacity());
        values.put(CARD_OVERLAY_BLUR, cardItem.getOverlayBlur());
        values.put(CARD_SHAP_NAME, cardItem.getShapName());
        Log.i("testing", "Before insertion ");
        // insert returns the new rowid, which here is TEMPLATE_ID, or -1 when the row could not be
        // inserted.
        long id1 = db.insert(CARD_TABLE, null, values);
        Log.i("testing", "ID " + id1);
        Log.i("testing", "Framepath " + cardItem.getFrameName());
        Log.i("testing", "Thumb Path " + cardItem.getThumbUri());
        return id1;


    }




    /*============================================================================================
    *insertText() method is used to insert a Single TExt Item Object Into Local DataBase
    *
    =============================================================================================*/




    public void insertText(StyleConfig globalTextViewConfig) {

        // Wraps insertTextRow with its own connection, closed after the insert.
        SQLiteDatabase db = this.getWritableDatabase();
        insertTextRow(globalTextViewConfig, db);
        db.close();


    }




    /*============================================================================================
   *insertTextRow() method is used to insert a Single TExt Item Object into the given DataBase
   *
   =============================================================================================*/





    public void insertTextRow(StyleConfig styleConfig, SQLiteDatabase db) {


        ContentValues values = new ContentValues();

        // getTemplateId() is written as TEMPLATE_ID, so set it to the owning template's id
        // before calling. TEXT_ID is left to SQLite.
        values.put(TEXT_TEMPLATE_ID, styleConfig.getTemplateId());
        values.put(TEXT_TEXT, styleConfig.getText());
        values.put(TEXT_FONTNAME, styleConfig.getFontName());
        values.put(TEXT_TEXT_COLOR, styleConfig.getTextColor());
        values.put(TEXT_TEXT_ALPHA, styleConfig.getTextAlpha());
        values.put(TEXT_SHADOW_COLOR, styleConfig.getShadowColor());
        values.put(TEXT_SHADOW_PROG, styleConfig.getShadowProg());
        values.put(TEXT_BG_DRAWABLE, styleConfig.getBgDrawable());
        values.put(TEXT_BG_COLOR, styleConfig.getBgColor());
        values.put(TEXT_BG_ALPHA, styleConfig.getBgAlpha());
        // Floats and ints go into TEXT columns and are stored as text such as "60.0" and "280";
        // readers parse them back with getFloat and getInt.
        values.put(TEXT_POS_X, styleConfig.getPosX());
        values.put(TEXT_POS_Y, styleConfig.getPosY());
        values.put(TEXT_WIDTH, styleConfig.getWidth());
        values.put(TEXT_HEIGHT, styleConfig.getHeight());
        values.put(TEXT_ROTATION, styleConfig.getRotation());
        values.put(TEXT_TYPE, styleConfig.getType());
        values.put(TEXT_ORDER, styleConfig.getOrder());

        values.put(TEXT_XROTATE, styleConfig.getXRotateProg());
        values.put(TEXT_YROTATE, styleConfig.getYRotateProg());
        values.put(TEXT_ZROTATE, styleConfig.getZRotateProg());
        values.put(TEXT_CURVEPROG, styleConfig.getCurveProg());
        values.put(TEXT_INTERNAL_FIELD_ONE, styleConfig.getFieldOne());
        values.put(TEXT_INTERNAL_FIELD_TWO, styleConfig.getFieldTwo());

        values.put(TEXT_INTERNAL_FIELD_THREE, styleConfig.getFieldThree());
        values.put(TEXT_INTERNAL_FIELD_FOUR, styleConfig.getFieldFour());

        values.put(TEXT_TEXT_GRAVITY,styleConfig.getTextGravity());
        values.put(TEXT_TEXT_TYPE,styleConfig.getTextType());
        Log.i("testing", "Before TEXT insertion ");
        // The new TEXT_ID is only logged; the method returns nothing, so the id does not reach
        // callers.
        long id1 = db.insert(TEXT_TABLE, null, values);
        Log.i("testing", "TEXT ID " + id1);

    }




    /*============================================================================================
   *insertComponent() method is used to insert a Single COmponentInfo Object Into Local DataBase
   *
   =============================================================================================*/

    public void insertComponent(ComponentInfo item) {

        // Wraps insertComponentRow with its own connection, closed after the insert.
        SQLiteDatabase db = this.getWritableDatabase();
        insertComponentRow(item, db);
        db.close();
    }



    /*============================================================================================
   *insertComponentRow() method is used to insert a Single COmponentInfo Object into the given DataBase
   *
   =============================================================================================*/
    public void insertComponentRow(ComponentInfo item, SQLiteDatabase db) {

        // item.getTemplateId() has to hold the owning template's id already; COMP_ID is left out,
        // so SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put(COMP_TEMPLATE_ID, item.getTemplateId());
        values.put(COMP_POS_X, item.getPosX());
        values.put(COMP_POS_Y, item.getPosY());
        values.put(COMP_WIDTH, item.getWidth());
        values.put(COMP_HEIGHT, item.getHeight());
        values.put(COMP_ROTATION, item.getRotation());
        values.put(COMP_Y_ROTATION, item.getYRotation());
        values.put(COMP_RES_ID, item.getResId());
        values.put(COMP_TYPE, item.getType());
        values.put(COMP_ORDER, item.getOrder());
        values.put(COMP_STC_COLOR, item.getStcColor());
        values.put(COMP_ALPHA, item.getStcOpacity());
        values.put(COMP_XROTATE_PROG, item.getXRotateProg());
        values.put(COMP_YROTATE_PROG, item.getYRotateProg());
        values.put(COMP_ZROTATE_PROG, item.getZRotateProg());
        values.put(COMP_STICKER_SCALEPROG, item.getStcScale());
        values.put(COMP_STKR_PATH, item.getStkrPath());
        values.put(COMP_COLORTYPE, item.getColorType());
        values.put(COMP_STC_HUE, item.getStcHue());
        values.put(COMP_INTERNAL_FIELD_ONE, item.getFieldOne());

        values.put(COMP_INTERNAL_FIELD_TWO, item.getFieldTwo());
        values.put(COMP_INTERNAL_FIELD_THREE, item.getFieldThree());
        values.put(COMP_INTERNAL_FIELD_FOUR, item.getFieldFour());
        values.put(STICKER_TYPE,item.getStickerType());

        // As for texts, the new COMP_ID is only logged and not returned.
        long id1 = db.insert(COMP_TABLE, null, values);
        Log.e("insert id", "" + id1);


    }



    /*============================================================================================
   *getTemplate() method is used to fetch a Single Template Item from database and returned in the
   * form of CardItem object to be used
   * It is passed with the templateID of the template to be fetched
   =============================================================================================*/


    public CardItem getTemplate(int id) {

        // When no row has this id, the freshly built CardItem is returned with no values read from
        // the database, never null.
        CardItem cardItem = new CardItem();


        // The unquoted id is compared directly with the INTEGER primary key, so at most one row
        // matches.
        String query = "SELECT  * FROM " + CARD_TABLE + " WHERE " + CARD_ID + " = " + id + ";";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    cardItem.setTemplateId(cursor.getInt(0));
                    cardItem.setThumbUri(cursor.getString(1));
                    cardItem.setFrameName(cursor.getString(2));
                    cardItem.setRatio(cursor.getString(3));
                    cardItem.setProfileType(cursor.getString(4));
                    cardItem.setSeekValue(cursor.getString(5));
                    cardItem.setType(cursor.getString(6));
                    cardItem.setTempPath(cursor.getString(7));
                    cardItem.setTempColor(cursor.getString(8));
                    cardItem.setOverlayName(cursor.getString(9));
                    cardItem.setOverlayOpacity(cursor.getInt(10));
                    cardItem.setOverlayBlur(cursor.getInt(11));
                    cardItem.setShapName(cursor.getString(12));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return cardItem;
    }


    /*============================================================================================
   *getTextsByTemplate() method is used to fetch Multiple  Template Items from database and returned in the
   * form of StyleConfig ArrayList.
   *It's passed with the templateID and the tempID is used to fetch its Text from DB.
   * Add styleconfig object to Arraylist and return it

   =============================================================================================*/

    public ArrayList getTextsByTemplate(int templateId) {

        // Returns every TEXT_INFO row of the template in no set order, read by position from
        // TEXT_ID at 0 to TEXT_TYPE at 27, or an empty list; the quoted id matches the TEXT-typed
        // TEMPLATE_ID column.
        ArrayList<StyleConfig> textItemsList = new ArrayList();
        StyleConfig styleConfig;


        String query = "SELECT * FROM " + TEXT_TABLE + " WHERE " + TEXT_TEMPLATE_ID + "=" + "'" + templateId + "'";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    styleConfig = new StyleConfig();

                    styleConfig.setTextId(cursor.getInt(0));
                    styleConfig.setTemplateId(cursor.getInt(1));
                    styleConfig.setText(cursor.getString(2));
                    styleConfig.setFontName(cursor.getString(3));
                    styleConfig.setTextColor(cursor.getInt(4));
                    styleConfig.setTextAlpha(cursor.getInt(5));
                    styleConfig.setShadowColor(cursor.getInt(6));
                    styleConfig.setShadowProg(cursor.getInt(7));
                    styleConfig.setBgDrawable(cursor.getString(8));
                    styleConfig.setBgColor(cursor.getInt(9));
                    styleConfig.setBgAlpha(cursor.getInt(10));
                    styleConfig.setPosX(cursor.getFloat(11));
                    styleConfig.setPosY(cursor.getFloat(12));
                    styleConfig.setWidth(cursor.getInt(13));
                    styleConfig.setHeight(cursor.getInt(14));
                    styleConfig.setRotation(cursor.getFloat(15));

                    styleConfig.setType(cursor.getString(16));
                    styleConfig.setOrder(cursor.getInt(17));

                    styleConfig.setXRotateProg(cursor.getInt(18));

                    styleConfig.setYRotateProg(cursor.getInt(19));
                    styleConfig.setZRotateProg(cursor.getInt(20));
                    styleConfig.setCurveProg(cursor.getInt(21));

                    styleConfig.setFieldOne(cursor.getInt(22));
                    styleConfig.setFieldTwo(cursor.getString(23));
                    styleConfig.setFieldThree(cursor.getString(24));
                    styleConfig.setFieldFour(cursor.getString(25));

                    styleConfig.setTextGravity(cursor.getString(26));
                    styleConfig.setTextType(cursor.getString(27));



                    textItemsList.add(styleConfig);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        return textItemsList;

    }


    /*============================================================================================
   *getComponentsByType() method is used to fetch where type if dependent upon the sub component that are involved in creation
   *of template
   *It's passed with the templateID and the tempID is used to fetch its Component from DB.
   * Add Components object to Arraylist and return it

   =============================================================================================*/

    public ArrayList getComponentsByType(int templateID, String type) {

        // Filters on both template and TYPE; the list holds ComponentInfo objects read by position
        // from 0 to 24 and is empty when none match.
        ArrayList componentList = new ArrayList();
        String query = "SELECT * FROM " + COMP_TABLE + " WHERE " + COMP_TEMPLATE_ID + "=" + "'" + templateID + "'" + " AND " + COMP_TYPE + " = '" + type + "'";

        ComponentInfo componentInfo;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    componentInfo = new ComponentInfo();
                    componentInfo.setCompId(cursor.getInt(0));
                    componentInfo.setTemplateId(cursor.getInt(1));
                    componentInfo.setPosX(cursor.getFloat(2));
                    componentInfo.setPosY(cursor.getFloat(3));
                    componentInfo.setWidth(cursor.getInt(4));
                    componentInfo.setHeight(cursor.getInt(5));
                    componentInfo.setRotation(cursor.getFloat(6));
                    componentInfo.setYRotation(cursor.getFloat(7));
                    componentInfo.setResId(cursor.getString(8));
                    componentInfo.setType(cursor.getString(9));
                    componentInfo.setOrder(cursor.getInt(10));
                    componentInfo.setStcColor(cursor.getInt(11));
                    componentInfo.setStcOpacity(cursor.getInt(12));
                    componentInfo.setXRotateProg(cursor.getInt(13));
                    componentInfo.setYRotateProg(cursor.getInt(14));
                    componentInfo.setZRotateProg(cursor.getInt(15));
                    componentInfo.setStcScale(cursor.getInt(16));
                    componentInfo.setStkrPath(cursor.getString(17));
                    componentInfo.setColorType(cursor.getString(18));
                    componentInfo.setStcHue(cursor.getInt(19));
                    componentInfo.setFieldOne(cursor.getInt(20));
                    componentInfo.setFieldTwo(cursor.getString(21));
                    componentInfo.setFieldThree(cursor.getString(22));
                    componentInfo.setFieldFour(cursor.getString(23));
                    componentInfo.setStickerType(cursor.getString(24));
                    componentList.add(componentInfo);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();

        return componentList;
    }


    /**
     * SQLiteOpenHelper calls this once for a new file, inside a transaction it ends after return.
     * createTables returns true whenever it finishes, so the copy and import are always attempted
     * once the tables exist.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


        if (createTables(sqLiteDatabase)) {

            /*Copy the bundled database from assets, import its content and delete the copy*/
            try {
                // The catch takes Errors as well as Exceptions, so a failed copy or import is
                // logged here instead of leaving onCreate.
                String pathOfTempDB = copyAssetDatabase();
                if (pathOfTempDB != null) {
                    importTemplates(sqLiteDatabase, pathOfTempDB);
                    // Runs only after importTemplates returns, removing the temporary copy so only
                    // the real database stays in the folder.
                    deleteFile(pathOfTempDB);
                }
            } catch (Error | Exception ex) {
                ex.printStackTrace();
                new CrashLogger().log(ex,"Exception ");
            }

        }
        Log.i("testing", "Database Created");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {



    }


    public void deleteFile(String path) {

        // Does nothing when no file exists at the path.
        File deleteFile = new File(path);
        if (deleteFile.exists()) {
            deleteFile.delete();
            System.out.println("delete database file.");
        }
    }




}
