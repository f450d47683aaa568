/*
 * Records one pending server operation in a small properties file named file-operating.flag, kept
 * in the directory that the given FileOperationManager reports, and reads that record back.
 * createNewFile refuses to overwrite an existing file, appends a '.' to every value and stores
 * them. validate loads the file, requires and strips that '.', range-checks the numeric codes, and
 * builds display strings by indexing the three text arrays with those codes. The getters report
 * what validate kept, so validate must run before them. delete removes the file and throws
 * IllegalStateException when the file is absent or cannot be removed.
 */
package com.elbelio.software.ejb.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * 「file-operating.flag」ファイルクラスです。
 */
public final class FileOperatingFlagFile {
    
    /**
     * 回復種別が新規作成されたことを示します。
     */
    public static final int CONSTANT_RECOVERYTYPECREATE = 0;

    /**
     * 回復種別が削除されたことを示します。
     */
    public static final int CONSTANT_RECOVERYTYPEDELETE = 1;

    /**
     * 回復種別が変更されたことを示します。
     */
    public static final int CONSTANT_RECOVERYTYPECHANGE = 2;

    /**
     * 操作文字列種別がJ2EEアプリケーションのインポートであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEIMPORTAPP = 0;

    /**
     * 操作文字列種別がJ2EEリソースアダプターのインポートであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEIMPORTRA = 1;

    /**
     * 操作文字列種別がJ2EEリソースのインポートであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEIMPORTRES = 2;

    /**
     * 操作文字列種別が新規J2EEアプリケーションの作成であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECREATEAPP = 3;

    /**
     * 操作文字列種別が新規J2EEリソースの作成であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECREATERES = 4;

    /**
     * 操作文字列種別がJ2EEリソースのコピーであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECOPY = 5;

    /**
     * 操作文字列種別がJ2EEアプリケーションへのJ2EEリソースの追加であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEADDRESS = 6;

    /**
     * 操作文字列種別がJ2EEリソースアダプターの追加であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEADDRA = 7;

    /**
     * 操作文字列種別がユーザの追加であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEADDUSER = 8;

    /**
     * 操作文字列種別がロールの追加であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEADDROLE = 9;

    /**
     * 操作文字列種別がJ2EEアプリケーションの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETEAPP = 10;

    /**
     * 操作文字列種別がJ2EEアプリケーションからのJ2EEリソースの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETEAPPRESS = 11;

    /**
     * 操作文字列種別がJ2EEリソースアダプターの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETERA = 12;

    /**
     * 操作文字列種別がJ2EEリソースの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETERES = 13;

    /**
     * 操作文字列種別がユーザの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETEUSER = 14;

    /**
     * 操作文字列種別がロールの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETEROLE = 15;

    /**
     * 操作文字列種別がJ2EEアプリケーションへのJ2EEリソースの追加とJ2EEアプリケーションからのJ2EEリソースの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEADDRESSDELETERESS = 16;

    /**
     * 操作文字列種別がJ2EEアプリケーションのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECHANGEAPPPROPS = 17;

    /**
     * 操作文字列種別がJ2EEアプリケーションに属するJ2EEリソースのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECHANGEAPPRESPROPS = 18;

    /**
     * 操作文字列種別がJ2EEリソースアダプターのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECHANGERAPROPS = 19;

    /**
     * 操作文字列種別がJ2EEリソースのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECHANGERESPROPS = 20;

    /**
     * 操作文字列種別がJ2EEアプリケーションのカスタマイズであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECUSTOMIZEAPP = 21;

    /**
     * 操作文字列種別がロールとユーザとの対応付けであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEMAPROLEUSERS = 22;

    /**
     * 操作文字列種別がロールとユーザの対応付け解除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEUNMAPROLEUSER = 23;

    /**
     * 操作文字列種別がJ2EEアプリケーションの差し替えであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEREPLACEAPP = 24;

    /**
     * 操作文字列種別がJ2EEアプリケーションの上書きであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEUPDATEAPP = 25;

    /**
     * 操作文字列種別がJ2EEアプリケーションの名前変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPERENAMEAPP = 26;

    /**
     * 操作文字列種別がJ2EEアプリケーションの動作モードの変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECHANGEAPPMODE = 27;

    /**
     * 操作文字列種別がJavaBeansリソースのインポートであることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEIMPORTJB = 28;

    /**
     * 操作文字列種別がJavaBeansリソースの削除であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPEDELETEJB = 29;

    /**
     * 操作文字列種別がJavaBeansリソースのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_OPERATIONTEXTTYPECHANGEJBPROPS = 30;

    /**
     * 詳細文字列種別がファイル名と表示名で表示されることを示します。
     */
    public static final int CONSTANT_DETAILTEXTTYPEFILEDISPLAY = 0;

    /**
     * 詳細文字列種別が表示名で表示されることを示します。
     */
    public static final int CONSTANT_DETAILTEXTTYPEDISPLAY = 1;

    /**
     * 詳細文字列種別がユーザ名で表示されることを示します。
     */
    public static final int CONSTANT_DETAILTEXTTYPEUSER = 2;

    /**
     * 詳細文字列種別がロール名で表示されることを示します。
     */
    public static final int CONSTANT_DETAILTEXTTYPEROLE = 3;

    /**
     * 詳細文字列種別がロール名と、ユーザ名で表示されることを示します。
     */
    public static final int CONSTANT_DETAILTEXTTYPEROLEUSERS = 4;

    /**
     * 回復文字列種別がJ2EEアプリケーションのインポートであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEIMPORTAPP = 0;

    /**
     * 回復文字列種別がJ2EEリソースアダプターのインポートであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEIMPORTRA = 1;

    /**
     * 回復文字列種別がJ2EEリソースのインポートであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEIMPORTRES = 2;

    /**
     * 回復文字列種別が新規J2EEアプリケーションの作成であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECREATEAPP = 3;

    /**
     * 回復文字列種別が新規J2EEリソースの作成であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECREATERES = 4;

    /**
     * 回復文字列種別がJ2EEリソースのコピーであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECOPY = 5;

    /**
     * 回復文字列種別がJ2EEアプリケーションへのJ2EEリソースの追加であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEADDRESS = 6;

    /**
     * 回復文字列種別がJ2EEリソースアダプターの追加であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEADDRA = 7;

    /**
     * 回復文字列種別がユーザの追加であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEADDUSER = 8;

    /**
     * 回復文字列種別がロールの追加であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEADDROLE = 9;

    /**
     * 回復文字列種別がJ2EEアプリケーションからのJ2EEリソースの削除であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEDELETERESS = 10;

    /**
     * 回復文字列種別がユーザの削除であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEDELETEUSER = 11;

    /**
     * 回復文字列種別がロールの削除であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEDELETEROLE = 12;

    /**
     * 回復文字列種別が追加と削除であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEADDRESSDELETERESS = 13;

    /**
     * 回復文字列種別がJ2EEアプリケーションのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECHANGEAPPPROPS = 14;

    /**
     * 回復文字列種別がJ2EEリソースアダプターのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECHANGERAPROPS = 15;

    /**
     * 回復文字列種別がJ2EEリソースのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECHANGERESPROPS = 16;

    /**
     * 回復文字列種別がJ2EEアプリケーションのカスタマイズであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECUSTOMIZEAPP = 17;

    /**
     * 回復文字列種別がロールとユーザとの対応付けであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEMAPROLEUSERS = 18;

    /**
     * 回復文字列種別がロールとユーザの対応付け解除であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEUNMAPROLEUSER = 19;

    /**
     * 回復文字列種別がJ2EEアプリケーションの差し替えであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEREPLACEAPP = 20;

    /**
     * 回復文字列種別がJ2EEアプリケーションの上書きであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEUPDATEAPP = 21;

    /**
     * 回復文字列種別がJ2EEアプリケーションの名前変更であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPERENAMEAPP = 22;

    /**
     * 回復文字列種別がJ2EEアプリケーションの動作モードの変更であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECHANGEAPPMODE = 23;

    /**
     * 回復文字列種別がJavaBeansリソースのインポートであることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPEIMPORTJB = 24;

    /**
     * 回復文字列種別がJavaBeansリソースのプロパティ変更であることを示します。
     */
    public static final int CONSTANT_RECOVERYTEXTTYPECHANGEJBPROPS = 25;

    /**
     * 操作フラグファイルの名前を示します。
     */
    public static final String TERM_FILENAMEFILEOPERATINGFLAG = "file-operating.flag";

    /**
     * 操作文字列を指定するための配列です。
     * operation.text.typeプロパティの値と操作文字列の配列要素の番号は一致しています。
     */
    private final String[] operationTexts = {
        "Import J2EE application", //0
        "Import J2EE resource adapter", //1
        "Import J2EE resource", //2
        "Create new J2EE application", //3
        "Create new J2EE resource", //4
        "Copy J2EE resource", //5
        "Add J2EE resources to J2EE application", //6
        "Add J2EE resource adapter", //7
        "Add user", //8
        "Add role", //9
        "Delete J2EE application", //10
        "Delete J2EE resources from J2EE application", //11
        "Delete J2EE resource adapter", //12
        "Delete J2EE resource", //13
        "Delete user", //14
        "Delete role", //15
        "Add J2EE resources to J2EE application and delete J2EE resources from J2EE application", //16
        "Change property of J2EE application", //17
        "Change property of J2EE resource in J2EE application", //18
        "Change property of J2EE resource adapter", //19
        "Change property of J2EE resource", //20
        "Customize J2EE application", //21
        "Map role and users", //22
        "Unmap role and user", //23
        "Replace J2EE application", //24
        "Update J2EE application", //25
        "Rename J2EE application", //26
        "Change mode of J2EE application", //27
        "Import JavaBean resource", //28
        "Delete JavaBean resource", //29
        "Change property of JavaBean resource" //30
    };

    /**
     * 詳細文字列を指定するための配列です。
     * detail.text.typeプロパティの値と詳細文字列の配列要素の番号は一致しています。
     */
    private final String[] detailTexts = {
        "Operation={0}, File names={1}, Display name={2}", //0
        "Operation={0}, Display name={1}", //1
        "Operation={0}, User={1}", //2
        "Operation={0}, Role={1}", //3
        "Operation={0}, Role={1}, Users={2}" //4
    };

    /**
     * 回復文字列を指定するための配列です。
     * recovery.text.typeプロパティの値と回復文字列の配列要素の番号は一致しています。
     */
    private final String[] recoveryTexts = {
        "The J2EE application which failed to import is deleted", //0
        "The J2EE resource adapter which failed to import is deleted", //1
        "The J2EE resource which failed to import is deleted", //2
        "The J2EE application which failed to create is deleted", //3
        "The J2EE resource which failed to create is deleted", //4
        "The J2EE resource which failed to copy is deleted", //5
        "The J2EE resources which failed to add to J2EE application is deleted", //6
        "The J2EE resource adapter which failed to add is deleted", //7
        "The user which failed to add is deleted", //8
        "The role which failed to add is deleted", //9
        "The J2EE application which failed to delete the J2EE resources is put back to the state before deletion", //10
        "The J2EE server which failed to delete the user is put back to the state before deletion", //11
        "The J2EE server which failed to delete the role is put back to the state before deletion", //12
        "Failed to do add and delete the J2EE resources. The application is put back to the state before doing add and delete.", //13
        "The J2EE application which failed to change property is put back to the state before changing property", //14
        "The J2EE resource adapter which failed to change property is put back to the state before changing property", //15
        "The J2EE resource which failed to change property is put back to the state before changing property",//16
        "The J2EE application which failed to customize is put back to the state before customizing", //17
        "The roll which failed to map user is put back to the state before mapping", //18
        "The roll which failed to unmap user is put back to the state before unmapping", //19
        "The J2EE application which failed to replace is put back to the state before replacing", //20
        "The J2EE application which failed to update is put back to the state before updating", //21
        "The J2EE application which failed to rename is put back to the state before renaming", //22
        "The J2EE application which failed to change mode is put back to the state before changing mode", //23
        "The Javabeans resource which failed to import is deleted", //24
        "The Javabeans resource which failed to change property is put back to the state before changing property" //25
    };

    /**
     * 区切り文字としての「=」文字です。
     */
    private final char TERM_EQUALCHAR = '=';

    /**
     * 区切り文字としての「/」文字です。
     */
    private final char TERM_SLASHCHAR = '/';

    /**
     * 各プロパティ値の末尾に付加する文字です。
     */
    private final char TERM_DOTCHAR = '.';

    /**
     * 回復種別プロパティのキーです。
     */
    private final String TERM_PROPERTYKEYRECOVERYTYPE = "recovery.type";

    /**
     * 操作文字列種別のプロパティのキーです。
     */
    private final String TERM_PROPERTYKEYOPERATIONTEXTTYPE = "operation.text.type";

    /** 
     * 操作対象のjarファイルの名前やリソース名が入ります。
     * 表示名を含む場合もあります。 
     */
    private final String TERM_PROPERTYKEYRESOURCETEXT1 = "resource.text.1";

    /**
     * jarファイル名と表示名の編集対象となる表示名が入ります。
     * 編集の必要がないときには、nullが入ります。
     */
    private final String TERM_PROPERTYKEYRESOURCETEXT2 = "resource.text.2";

    /**
     * 詳細文字列のプロパティのキーです。
     */
    private final String TERM_PROPERTYKEYDETAILTEXTTYPE = "detail.text.type";

    /**
     * 回復文字列種別のプロパティのキーです。
     */
    private final String TERM_PROPERTYKEYRECOVERYTEXTTYPE = "recovery.text.type";

    /**
     * 操作対象のあるフォルダのパスのプロパティのキーです。
     * 新規追加されたJARIDに対応するフォルダがあります。
     */
    private final String TERM_PROPERTYKEYOPERATIONPLACE = "operation.place";

    /**
     * 新規追加されたJARIDのプロパティのキーです。
     */
    private final String TERM_PROPERTYKEYADDJARIDS = "add.jarids";

    /**
     * 削除されたJARIDのプロパティのキーです。
     */
    private final String TERM_PROPERTYKEYDELETEJARIDS = "delete.jarids";

    /**
     * 詳細として回復文字列を編集するときに使用されます。
     */
    private final String TEXT_DETAILRECOVERY = ", Kind of recovery={0}";

    /**
     * 詳細文字列が編集されていないときに使用されます。
     */
    private final String TEXT_DETAILOPERATIONUNKNOWN = "Operation=Unknown";

    /**
     * 回復種別が無効値のときに使用されます。
     */
    private final String TEXT_INVALIDRECOVERYTYPEVALUE = "The value of recovery type property is invalid. Value={0}";

    /**
     * 操作文字列種別が無効値のときに使用されます。
     */
    private final String TEXT_INVALIDOPERATIONTEXTTYPEVALUE = "The value of operation text type property is invalid. Value={0}";

    /**
     * 詳細文字列種別が無効値のときに使用されます。
     */
    private final String TEXT_INVALIDDETAILTEXTTYPEVALUE = "The value of detail text type property is invalid. Value={0}";

    /**
     * 回復文字列種別が無効値のときに使用されます。
     */
    private final String TEXT_INVALIDRECOVERYTEXTTYPEVALUE = "The value of recovery text type property is invalid. Value={0}";

    /**
     * 作成しようとする「file-operating.flag」ファイルがすでに存在しているときに使用されます。
     */
    private final String TEXT_FILEALREADYEXISTS = "File already exists. Path={0}";

    /**
     * 「file-operating.flag」ファイルが存在していないときに使用されます。
     */
    private final String TEXT_COULDNOTFINDFILE = "Could not find file. Path={0}";

    /**
     * 「file-operating.flag」ファイルが削除できなかったときに使用されます。
     */
    private final String TEXT_COULDNOTDELETEFILE = "Could not delete file. Path={0}";

    /**
     * 「file-operating.flag」ファイルインスタンスです。
     */
    private File fileOperatingFlagFile = null;

    /**
     * プロパティインスタンスです。
     */
    private Properties properties = null;

    /**
     * 保持する情報が入ります。
     */
    private int recoveryType = -1;

    /**
     * 保持する情報が入ります。
     */
    private int operationTextType = -1;

    /**
     * 保持する情報が入ります。
     */
    private String resourceText1 = null;

    /**
     * 保持する情報が入ります。
     */
    private String resourceText2 = null;

    /**
     * 保持する情報が入ります。
     */
    private int detailTextType = -1;

    /**
     * 保持する情報が入ります。
     */
    private int recoveryTextType = -1;

    /**
     * 保持する情報が入ります。
     */
    private String operationPlace = null;

    /**
     * 保持する情報が入ります。
     */
    private String addJarIds = null;

    /**
     * 保持する情報が入ります。
     */
    private String deleteJarIds = null;

    /**
     * 保持する情報が入ります。
     */
    private String detailOperation = null;

    /**
     * 保持する情報が入ります。
     */
    private String detailRecovery = null;

    /**
     * コンストラクタです。
     *
     * @param fileOperationManager 操作フラグファイル情報を保持したインスタンスです。
     */
    public FileOperatingFlagFile(FileOperationManager fileOperationManager) {
        
        // J2EEサーバ名のディレクトリを保存する変数
        File utilityDirectory = null;

        // J2EEサーバ名のディレクトリを取得
        utilityDirectory = fileOperationManager.getJ2eeServerNameDirectory();

        // そのディレクトリ下の「file-operating.flag」ファイルを表すインスタンスを作成
        this.fileOperatingFlagFile = new File(utilityDirectory, TERM_FILENAMEFILEOPERATINGFLAG);
    }

    /**
     * 「file-operating.flag」ファイルが実際に存在しているかを判定します。
     * （「file-operating.flag」ディレクトリが存在したとしても、ここではfalseが返ります）
     *
     * @return 「file-operating.flag」ファイルが実際に存在しているならばtrue、そうでないならfalseです。
     */
    public final boolean isFile () {

        // 存在判定を返す
        return this.fileOperatingFlagFile.isFile();
    }

    /**
     * マネージャークラスからコールされます。
     * 「file-operating.flag」ファイルを作成します。返される値は作成した「file-operating.flag」ファイルです。
     * ファイルがすでに存在した場合は例外をスローします。
     *
     * @param recoveryType 回復種別です。CONSTANT_RECOVERYTYPEから始まる3つの定数の値を指定します。
     * @param operationTextType 操作文字列種別です。CONSTANT_OPERATIONTEXTTYPEから始まる定数の値を指定します。
     * @param resourceText1 操作対象のjarファイルの名前やリソース名、及び表示名を含めることも出来ます。
     * @param resourceText2 jarファイル名と表示名の編集対象となる表示名が入ります。編集の必要がないときにはnullを指定します。
     * @param detailTextType 詳細文字列種別です。CONSTANT_DETAILTEXTTYPEから始まる定数の値を指定します。
     * @param recoveryTextType 回復文字列種別です。CONSTANT_RECOVERYTEXTTYPEから始まる定数の値を指定します。設定しないときには-1を指定します。
     * @param operationPlace 操作対象のあるフォルダのパスを指定します。新規追加されたJARIDに対応するフォルダのことです。
     * @param addJarIds 新規追加されたJARIDを指定します。
     * @param deleteJarIds 削除されたJARIDを指定します。
     * @return 作成した「file-operating.flag」ファイルです。
     * @exception IllegalStateException 「file-operating.flag」ファイルが既に存在しているときにスローされます。
     * @exception IOException ファイルの作成に失敗した場合にスローされます。
     */
    public final File createNewFile (
            int recoveryType,
            int operationTextType,
            String resourceText1,
            String resourceText2,
            int detailTextType,
            int recoveryTextType,
            String operationPlace,
            String addJarIds,
            String deleteJarIds) throws IllegalStateException, IOException {

        // 「file-operating.flag」ファイルの存在を判定
        if (isFile()) {
            // すでに存在しているためIllegalStateExceptionをスローします。
            throw new IllegalStateException(
                MessageFormat.format(
                    TEXT_FILEALREADYEXISTS,
                    new String[]{
                        this.fileOperatingFlagFile.toString()
                    }));
        }

        // ファイルに書き込むためのOutputStream
        java.io.BufferedOutputStream bufferedOutputStream = null;
        // The Properties built here is a local that hides the field of the same name, so writing
        // never changes what validate keeps; the getters still show the last read, not this write.
        // Every value gets TERM_DOTCHAR appended so that validate can reject a value whose last
        // character is missing. Example: recoveryType 2 is written as recovery.type=2., read back
        // as 2., stripped to 2 and parsed as 2, which lies in the allowed range 0 to 2. Integer
        // codes are written as given; nothing here range-checks them, so a bad code only surfaces
        // when validate reads the file.
        try {

            // プロパティにデータを格納していくにあたり、
            // プロパティインスタンスを作成する
            Properties properties = new Properties();

            // プロパティに回復種別を設定する
            properties.setProperty(TERM_PROPERTYKEYRECOVERYTYPE, String.valueOf(recoveryType) + TERM_DOTCHAR);

            // プロパティに操作文字列種別を設定する
            properties.setProperty(TERM_PROPERTYKEYOPERATIONTEXTTYPE, String.valueOf(operationTextType) + TERM_DOTCHAR);

            // プロパティにリソースを設定する
            properties.setProperty(TERM_PROPERTYKEYRESOURCETEXT1, resourceText1+TERM_DOTCHAR);

            // nullでないときのみ第2リソースを設定する
            if (resourceText2 != null) {
                // Leaving the key out for null, rather than writing a placeholder, is what tells
                // validateResourceText2 that there is no second resource. It then keeps null, and
                // validateDetailTextType passes only two arguments to the detail pattern. For
                // example, resourceText2 "My App" is written as My App. and read back as My App,
                // while null produces no resource.text.2 line at all.
                properties.setProperty(TERM_PROPERTYKEYRESOURCETEXT2, resourceText2+TERM_DOTCHAR);
            }

            // プロパティに詳細文字列種別を設定する
            properties.setProperty(TERM_PROPERTYKEYDETAILTEXTTYPE, String.valueOf(detailTextType) + TERM_DOTCHAR);

            // -1でないときのみ回復文字列種別を設定する
            if (recoveryTextType != -1) {
                // Only -1 means no recovery text. The key is then omitted,
                // validateRecoveryTextType does not set detailRecovery, and on a fresh instance
                // getDetailRecovery returns null. Any other value is written as is, and on reading
                // anything outside 0 to 25 makes validateRecoveryTextType throw
                // IllegalStateException. Callers should therefore pass -1 or one of the
                // CONSTANT_RECOVERYTEXTTYPE values.
                properties.setProperty(TERM_PROPERTYKEYRECOVERYTEXTTYPE, String.valueOf(recoveryTextType) + TERM_DOTCHAR);
            }

            // 区切り文字を置換
            operationPlace = operationPlace.replace(File.separatorChar, TERM_SLASHCHAR);

            // プロパティに操作対象のあるフォルダのパス設定する
            properties.setProperty(TERM_PROPERTYKEYOPERATIONPLACE, operationPlace + TERM_DOTCHAR);

            // nullでないときのみ新規追加されたJARIDを設定する
            if (addJarIds != null) {
                // An absent key is read back as null by validateAddJarIds, which still returns
                // true, so null and a written value stay distinguishable after a round trip. The
                // text is stored exactly as given, apart from the trailing dot; nothing here
                // splits, parses or checks the IDs, so whatever list format the caller uses is
                // returned unchanged by getAddJarIds.
                properties.setProperty(TERM_PROPERTYKEYADDJARIDS, addJarIds+TERM_DOTCHAR);
            }

            // nullでないときのみ削除されたJARIDを設定する
            if (deleteJarIds != null) {
                // Follows the same rule as the added IDs: the key exists only when deleteJarIds is
                // non-null, and validateDeleteJarIds treats its absence as valid, leaving
                // getDeleteJarIds returning null. A value such as 12,13 is written as 12,13. and
                // returned as 12,13 once validate strips the dot.
                properties.setProperty(TERM_PROPERTYKEYDELETEJARIDS, deleteJarIds+TERM_DOTCHAR);
            }

            // 「file-operating.flag」に書き込むためにOutputStreamを作成する
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.fileOperatingFlagFile));

            // プロパティに格納した内容をbufferedOutputStreamに書き込む
            properties.store(bufferedOutputStream, null);

        } finally {
            // The stream is null when the FileOutputStream could not be opened, so the close is
            // skipped in that case. When store fails after the file was opened, closing here still
            // releases the handle, but the partly written file stays on disk. isFile then returns
            // true, so another createNewFile call throws IllegalStateException until delete
            // removes the file.
            if (bufferedOutputStream != null) {
                // Closing the BufferedOutputStream also flushes its buffer to the
                // FileOutputStream. The properties text is only certain to reach the file after
                // this call, and an IOException from it propagates out of createNewFile.
                bufferedOutputStream.close();
                bufferedOutputStream = null;
            }
        }

        // 作成した「file-operating.flag」ファイルを返す
        return this.fileOperatingFlagFile;
    }

    /**
     * マネージャークラスからコールされます。
     * 「file-operating.flag」ファイルを削除します。
     * @exception IllegalStateException 「file-operating.flag」ファイルが存在しないとき、または削除できなかったときにスローされます。
     */
    public final void delete () throws IllegalStateException {

        // 「file-operating.flag」に対してisFileメソッド判定する
        if (!isFile()) {

            // throw new IllegalStateException インスタンス
            throw new IllegalStateException(
                MessageFormat.format(
                    TEXT_COULDNOTFINDFILE,
                    new String[]{
                        this.fileOperatingFlagFile.toString()
                    }));
        }

        // deleteがfalseを返した、つまり失敗したということなので、例外を出す
        if (!this.fileOperatingFlagFile.delete()) {
            // 削除が出来なかった場合はIllegalStateExceptionをスローします。
            throw new IllegalStateException(
                MessageFormat.format(
                    TEXT_COULDNOTDELETEFILE,
                    new String[]{
                        this.fileOperatingFlagFile.toString()
                    }));
        }
    }

    /**
     * マネージャークラスからコールされます。
     * 管理しているファイルのパスを返します。
     * @return ファイルのパスです。
     */
    public final String getPath () {

        // パス文字列を返す
        return this.fileOperatingFlagFile.getPath();
    }

    /**
     * マネージャークラスからコールされます。
     * 「file-operating.flag」ファイルを読み込み、取得した内容を保持します。
     * 読み込みに使用したストリームは閉じます。
     * 各プロパティの値が「.」で終わっていることを確認し、「.」を取り除いて保持します。
     * 第2リソース、回復文字列種別、新規追加されたJARID、削除されたJARIDは存在しなくても構いません。
     *
     * @return 「file-operating.flag」ファイルの内容が正しいならばtrueです。trueならば保持している情報を使用することができます。
     * @exception NumberFormatException 種別の値が数値に変換できないときにスローされます。
     * @exception IOException ファイルの読み込みに失敗した場合にスローされます。
     * @exception IllegalStateException
     * <ul>
     * <li>recovery.typeプロパティの値が無効値の場合にスローされます。
     * <li>operation.text.typeプロパティの値が無効値の場合にスローされます。
     * <li>detail.text.typeプロパティの値が無効値の場合にスローされます。
     * <li>recovery.text.typeプロパティの値が無効値の場合にスローされます。
     * </ul>
     */
    public final boolean validate ()
        throws IOException, NumberFormatException, IllegalStateException {

        // プロパティインスタンス
        this.properties = new Properties();

        // BufferedOutputStreamの対になるので
        // ここでも、バッファを利用する
        java.io.BufferedInputStream bufferedInputStream = null;

        // Opening a missing file makes FileInputStream throw FileNotFoundException, which is an
        // IOException, so validate throws rather than returning false in that case.
        // Properties.load reads the same key=value lines, escapes and ISO 8859-1 encoding that
        // Properties.store produced in createNewFile, and it skips the timestamp comment line that
        // store writes first.
        try {

            // FileInputStreamインスタンス
            bufferedInputStream = new BufferedInputStream(new FileInputStream(this.fileOperatingFlagFile));

            // 読み込み
            this.properties.load(bufferedInputStream);

        } finally {
            // The stream is null only when opening the file failed, so there is nothing to close
            // then. Otherwise it is closed whether or not load succeeded, and all further work
            // uses only the loaded properties field, not the file.
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        }

        // 各キーを順に判定し、正しくなければfalse
        if (!validateRecoveryType()) return false;

        // The step order matters: validateOperationTextType stores operationTextType, which
        // validateDetailTextType later uses as an index into operationTexts. A value of just "."
        // passes the dot check, becomes the empty string and makes Integer.parseInt throw
        // NumberFormatException. A value such as 5 without a dot makes this step return false. A
        // value of 31. parses but is above CONSTANT_OPERATIONTEXTTYPECHANGEJBPROPS, so
        // IllegalStateException is thrown. Each false return ends validate at once, and later
        // steps do not run.
        if (!validateOperationTextType()) return false;

        // resource.text.1 is required, unlike resource.text.2, and must be read before
        // validateDetailTextType because the detail string is formatted from it. Only the final
        // dot is removed, so app.ear. is kept as app.ear. An empty value returns false, but a lone
        // "." passes the check and leaves resourceText1 as the empty string.
        if (!validateResourceText1()) return false;

        // 第2リソースは存在しなくてもよい
        if (!validateResourceText2()) return false;

        // Runs only after the operation type and both resource texts are set, because it reads all
        // three. If it ran before validateOperationTextType on a fresh instance, operationTextType
        // would still hold its initial -1, and operationTexts[-1] would throw
        // ArrayIndexOutOfBoundsException. With operation type 26, detail type 1 and resource text
        // MyApp, detailOperation becomes Operation=Rename J2EE application, Display name=MyApp.
        if (!validateDetailTextType()) return false;

        // An absent recovery.text.type is valid, and this step then does not assign detailRecovery
        // at all. A present value must end with the dot, or this step returns false. It must also
        // parse as a number between 0 and 25, or it throws.
        if (!validateRecoveryTextType()) return false;

        // operation.place is required. A missing key, or a value without the trailing dot, makes
        // validate return false here, after the detail and recovery strings have already been
        // built. The kept path has '/' separators, because createNewFile wrote them in place of
        // File.separatorChar.
        if (!validateOperationPlace()) return false;

        // The JAR ID keys are optional and checked last. A false result from either still makes
        // validate return false, even though every earlier field has already been filled by then.
        if (!validateAddJarIds()) return false;

        // Reaching this return means every required key was present with its dot and every numeric
        // code was in range. detailOperation, detailRecovery and the other fields are filled step
        // by step above, so only a true result shows that all of them come from this read.
        if (!validateDeleteJarIds()) return false;

        // 条件をパスしているため
        return true;
    }

    /**
     * ファイルから読み込んだ回復種別を返します。
     * @return recoveryTypeです。
     */
    public final int getRecoveryType () {

        // 保持しているデータを返す
        return recoveryType;
    }

    /**
     * ファイルから読み込んだ操作文字列種別を返します。
     * @return operationTextTypeです。
     */
    public final int getOperationTextType () {

        // 保持しているデータを返す
        return operationTextType;
    }

    /**
     * ファイルから読み込んだ詳細文字列種別をもとに編集された、詳細文字列を返します。
     * 詳細文字列が編集されていない場合は、「Operation=Unknown」を返します。
     * @return detailOperationです。
     */
    public final String getDetailOperation () {

        // 詳細文字列がnullならば、「不明」を意味するOperation=Unknownを返します。
        if (detailOperation == null) {
            // detailOperation stays null until validateDetailTextType has run on this instance.
            // Calling this before validate, or after a validate that returned false or threw
            // before the detail step on a fresh instance, therefore yields Operation=Unknown
            // instead of null.
            return TEXT_DETAILOPERATIONUNKNOWN;
        }

        // 保持しているデータを返す
        return detailOperation;
    }

    /**
     * ファイルから読み込んだ回復文字列種別をもとに編集された、回復文字列を返します。
     * 回復文字列の種別がファイルの中身にない場合は、nullが返ります。
     * @return detailRecoveryです。
     */
    public final String getDetailRecovery () {

        // 保持しているデータを返す
        return detailRecovery;
    }

    /**
     * ファイルから読み込んだ操作対象のあるフォルダのパスを返します。
     * @return operationPlaceです。
     */
    public final String getOperationPlace () {
        // Returns null until validate has read operation.place. The path comes back with '/'
        // separators, because createNewFile replaced File.separatorChar before writing and nothing
        // converts them back. On Windows, C:\work\app would be returned as C:/work/app.
        return operationPlace;
    }

    /**
     * ファイルから読み込んだ新規追加されたJARIDを返します。
     *
     * @return AddJarIdsです。
     */
    public final String getAddJarIds () {

        // 保持しているデータを返す
        return addJarIds;
    }

    /**
     * ファイルから読み込んだ削除したJARIDを返します。
     *
     * @return DeleteJarIdsです。
     */
    public final String getDeleteJarIds () {

        // 保持しているデータを返す
        return deleteJarIds;
    }

    /**
     * パースした情報からrecoveryTypeを生成します。
     * 無効値の場合は例外をスローします。
     * 生成した回復種別は0～2の数値となります。
     * @return 回復種別情報を保持していればtrue、そうでなければfalseです。
     * @exception NumberFormatException 値が数値に変換できないときにスローされます。
     * @exception IllegalStateException 種別データが0～2の数値でないときにスローされます。
     */
    private final boolean validateRecoveryType()
            throws NumberFormatException, IllegalStateException {

        // 回復種別を取得する
        String recoveryTypeString = (String) this.properties.get(TERM_PROPERTYKEYRECOVERYTYPE);

        // 値がない、または「.」で終わらない場合はfalseを返す
        if (recoveryTypeString == null
                || recoveryTypeString.length() == 0
                || recoveryTypeString.charAt(recoveryTypeString.length()-1) != TERM_DOTCHAR) {

            // falseを返す
            return false;
        }

        // ドットを削除
        recoveryTypeString = recoveryTypeString.substring(0, recoveryTypeString.length()-1);

        // 数値に変換する
        int recoveryTypeInt = Integer.parseInt(recoveryTypeString);

        // 取得した内容を保持
        this.recoveryType = recoveryTypeInt;

        // 無効値の場合は例外をスローします。
        if (0 > recoveryTypeInt || CONSTANT_RECOVERYTYPECHANGE < recoveryTypeInt) {

            // throw new IllegalStateException インスタンス
            throw new IllegalStateException(
                MessageFormat.format(
                    TEXT_INVALIDRECOVERYTYPEVALUE,
                    new String[]{
                        recoveryTypeString
                    }));
        }

        // 情報を保持しているためtrueを返す
        return true;
    }

    /**
     * パースした情報からoperationTextTypeを生成します。
     * 無効値の場合は例外をスローします。
     * @return 操作文字列種別を保持していればtrue、そうでなければfalseです。
     * @exception IllegalStateException 種別データがCONSTANT_OPERATIONTEXTTYPEから始まる定数のいずれかに一致しない場合にスローされます。
     */
    private final boolean validateOperationTextType() {

        // 操作文字列種別を取得
        String getString = (String) this.properties.get(TERM_PROPERTYKEYOPERATIONTEXTTYPE);

        // 値がない、または「.」で終わらない場合はfalseを返す
        if (getString == null
                || getString.length() == 0
                || getString.charAt(getString.length()-1) != TERM_DOTCHAR) {

            // falseを返す
            return false;
        }

        // ドットを削除
        getString = getString.substring(0, getString.length()-1);

        // 数値に変換する
        int getInt = Integer.parseInt(getString);

        // 取得した内容を保持
        this.operationTextType = getInt;

        // 無効値の場合は例外をスローします。
        if (0 > getInt || CONSTANT_OPERATIONTEXTTYPECHANGEJBPROPS < getInt) {

            // throw new IllegalStateException インスタンス
            throw new IllegalStateException(
                MessageFormat.format(
                    TEXT_INVALIDOPERATIONTEXTTYPEVALUE,
                    new String[]{
                        getString
                    }));
        }

        // 情報を保持しているためtrueを返す
        return true;
    }

    /**
     * パースした情報からresourceText1を生成します。
     * @return resourceText1を保持していればtrue、そうでなければfalseです。
     */
    private final boolean validateResourceText1() {

        // リソースを取得する
        this.resourceText1 = (String) this.properties.get(TERM_PROPERTYKEYRESOURCETEXT1);

        // 値がない、または「.」で終わらない場合はfalseを返す
        if (this.resourceText1 == null
                || this.resourceText1.length() == 0
                || this.resourceText1.charAt(this.resourceText1.length()-1) != TERM_DOTCHAR) {

            // falseを返す
            return false;
        }

        // ドットを削除
        this.resourceText1 = this.resourceText1.substring(0, this.resourceText1.length()-1);

        // 情報を保持しているためtrueを返す
        return true;
    }

    /**
     * パースした情報からresourceText2を生成します。
     * @return resourceText2が存在しないか、正しい形式で保持していればtrue、そうでなければfalseです。
     */
    private final boolean validateResourceText2() {

        // リソースを取得する
        this.resourceText2 = (String) this.properties.get(TERM_PROPERTYKEYRESOURCETEXT2);

        // 値があって「.」で終わらない場合はfalseを返す
        if (this.resourceText2 != null
                && (this.resourceText2.length() == 0
                    || this.resourceText2.charAt(this.resourceText2.length()-1) != TERM_DOTCHAR)) {

            // falseを返す
            return false;
        }

        // nullであっても情報は保持できているのでtrueを返す
        // 意味合いは、nullのときは第2リソースがないとしています。
        if (this.resourceText2 != null) {

            // resourceText2が「.」を持っているときに、この中に来るので
            // 「.」を削除
            this.resourceText2 = this.resourceText2.substring(0, this.resourceText2.length()-1);
        }

        // 情報を保持できているのでtrueを返す
        return true;
    }

    /**
     * パースした情報からdetailTextTypeを生成し、詳細文字列を編集します。
     * 無効値の場合は例外をスローします。
     * @return 詳細文字列種別を保持していればtrue、そうでなければfalseです。
     * @exception IllegalStateException 種別データがCONSTANT_DETAILTEXTTYPEから始まる定数のいずれかに一致しない場合にスローされます。
     */
    private final boolean validateDetailTextType() {

        // 詳細文字列種別を取得
        String getString = (String) this.properties.get(TERM_PROPERTYKEYDETAILTEXTTYPE);

        // 値がない、または「.」で終わらない場合はfalseを返す
        if (getString == null
                || getString.length() == 0
                || getString.charAt(getString.length()-1) != TERM_DOTCHAR) {

            // falseを返す
            return false;
        }

        // ドットを削除
        getString = getString.substring(0, getString.length()-1);

        // 数値に変換する
        int getInt = Integer.parseInt(getString);

        // 取得した内容を保持
        this.detailTextType = getInt;

        // 無効値の場合は例外をスローします。
        if (0 > getInt || CONSTANT_DETAILTEXTTYPEROLEUSERS < getInt) {
            // throw new IllegalStateException インスタンス
            throw new IllegalStateException(
                MessageFormat.format(
                    TEXT_INVALIDDETAILTEXTTYPEVALUE,
                    new String[]{
                        getString
                    }));
        }

        // 配列からインデックス指定で、実際の操作文字列と詳細文字列を取得
        String operationText = this.operationTexts[this.operationTextType];
        // Both indexes are within bounds here. getInt was just checked against 0 to
        // CONSTANT_DETAILTEXTTYPEROLEUSERS, which covers the five detailTexts entries.
        // operationTextType was checked against 0 to 30, matching the 31 operationTexts entries,
        // when validate ran the operation step earlier.
        String detailText = this.detailTexts[getInt];

        // A null resourceText2 means resource.text.2 was absent, so only the operation text and
        // resourceText1 are passed. Example: detail type 0, operation type 0, resource.text.1
        // a.jar and resource.text.2 Sample give Operation=Import J2EE application, File
        // names=a.jar, Display name=Sample. Detail type 2 with operation type 8 and resource text
        // user1 gives Operation=Add user, User=user1.
        if (this.resourceText2 == null) {

            // 第2リソースがないので、resourceText1までを格納
            this.detailOperation = MessageFormat.format(
                detailText,
                new String[]{
                    operationText,
                    this.resourceText1
                }
            );
        } else {

            // resourceText2が存在しているので、resourceText2も格納
            this.detailOperation = MessageFormat.format(
                detailText,
                new String[]{
                    operationText,
                    this.resourceText1,
                    this.resourceText2
                }
            );
        }

        // 情報を保持しているためtrueを返す
        return true;
    }

    /**
     * パースした情報からrecoveryTextTypeを生成し、回復文字列を編集します。
     * 無効値の場合は例外をスローします。
     * @return 回復文字列種別が存在しないか、正しい形式で保持していればtrue、そうでなければfalseです。
     * @exception IllegalStateException 種別データがCONSTANT_RECOVERYTEXTTYPEから始まる定数のいずれかに一致しない場合にスローされます。
     */
    private final boolean validateRecoveryTextType() {

        // 回復文字列種別を取得
        String getString = (String) this.properties.get(TERM_PROPERTYKEYRECOVERYTEXTTYPE);

        // 値があって「.」で終わらない場合はfalseを返す
        if (getString != null
                && (getString.length() == 0
                    || getString.charAt(getString.length()-1) != TERM_DOTCHAR)) {

            // falseを返す
            return false;
        }

        // nullでない場合のみ設定
        if (getString != null) {

            // ドットを削除
            getString = getString.substring(0, getString.length()-1);

            // 数値に変換して保持する
            int getInt = Integer.parseInt(getString);
            // recoveryTextType is stored before the range check, so after an exception it holds
            // the rejected number. The valid range 0 to 25 matches the 26 recoveryTexts entries.
            // Example: 22 selects the rename entry, and detailRecovery becomes ", Kind of
            // recovery=The J2EE application which failed to rename is put back to the state before
            // renaming". A value of 26 instead throws with a message ending in Value=26.
            this.recoveryTextType = getInt;

            // 無効値の場合は例外をスローします。
            if (0 > getInt || CONSTANT_RECOVERYTEXTTYPECHANGEJBPROPS < getInt) {

                // throw new IllegalStateException インスタンス
                throw new IllegalStateException(
                    MessageFormat.format(
                        TEXT_INVALIDRECOVERYTEXTTYPEVALUE,
                        new String[]{
                            getString
                        }));
            }

            // 配列からインデックス指定で、実際の回復文字列情報を設定
            this.detailRecovery = this.recoveryTexts[getInt];

            // 「{0}」に埋め込む情報
            String[] insertStrings = {
                this.detailRecovery
            };

            // 回復文字列を埋め込んで
            // detailRecoveryを作成します。
            this.detailRecovery = MessageFormat.format(
                TEXT_DETAILRECOVERY,
                insertStrings
            );
        }

        // nullの場合も正常としてtrueを返す
        return true;
    }

    /**
     * パースした情報からoperationPlaceを生成します。
     * @return operationPlaceを保持していればtrue、そうでなければfalseです。
     */
    private final boolean validateOperationPlace() {

        // 操作対象のあるフォルダのパスを取得する
        this.operationPlace = (String) this.properties.get(TERM_PROPERTYKEYOPERATIONPLACE);

        // 値がない、または「.」で終わらない場合はfalseを返す
        if (this.operationPlace == null
                || this.operationPlace.length() == 0
                || this.operationPlace.charAt(this.operationPlace.length()-1) != TERM_DOTCHAR) {

            // falseを返す
            return false;
        }

        // ドットを削除
        this.operationPlace = this.operationPlace.substring(0, this.operationPlace.length()-1);

        // 情報を保持しているためtrueを返す
        return true;
    }

    /**
     * パースした情報からaddJarIdsを生成します。
     * @return addJarIdsが存在しないか、正しい形式で保持していればtrue、そうでなければfalseです。
     */
    private final boolean validateAddJarIds() {

        // IDを取得する
        this.addJarIds = (String) this.properties.get(TERM_PROPERTYKEYADDJARIDS);

        // 値があって「.」で終わらない場合はfalseを返す
        if (this.addJarIds != null
                && (this.addJarIds.length() == 0
                    || this.addJarIds.charAt(this.addJarIds.length()-1) != TERM_DOTCHAR)) {

            // falseを返す
            return false;
        }

        // nullでない場合のみ設定
        if (this.addJarIds != null) {

            // ドットを削除
            this.addJarIds = this.addJarIds.substring(0, this.addJarIds.length()-1);

        }
        // nullの場合も正常としてtrueを返す
        return true;
    }

    /**
     * パースした情報からdeleteJarIdsを生成します。
     * @return deleteJarIdsが存在しないか、正しい形式で保持していればtrue、そうでなければfalseです。
     */
    private final boolean validateDeleteJarIds() {

        // IDを取得する
        this.deleteJarIds = (String) this.properties.get(TERM_PROPERTYKEYDELETEJARIDS);

        // 値があって「.」で終わらない場合はfalseを返す
        if (this.deleteJarIds != null
                && (this.deleteJarIds.length() == 0
                    || this.deleteJarIds.charAt(this.deleteJarIds.length()-1) != TERM_DOTCHAR)) {

            // falseを返す
            return false;
        }

        // nullでない場合のみ設定
        if (this.deleteJarIds != null) {

            // ドットを削除
            this.deleteJarIds = this.deleteJarIds.substring(0, this.deleteJarIds.length()-1);

        }
        // nullの場合も正常としてtrueを返す
        return true;
    }
}
