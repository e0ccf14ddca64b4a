/*
 * Holds the addresses of the app's server endpoints. Each one is the base address Main followed by
 * a controller/action path. Screens pass them to NetUtils calls, for example UserPwd in
 * ResetPhoneActivity and Init in SplashActivity.
 */
package cn.brivolia.leigo.chinajtxx;

/**
 * The fields are non-final statics evaluated once, when the class is initialized. Reassigning Main
 * later does not change addresses already built from it.
 */
public class UrlUntils {

    //正式环境
    public static String Main = "https://www.training-portal.example/Phone/";

    // 登录
    public static String Login = Main + "User/login";
    //密码找回
    public static String UserFind = Main + "User/findPwd";
    // 密码更改
    public static String UserPwd = Main + "User/resetPwd";

    // 获取考试数据（session请求）
    public static String ONLINE_SIGN = Main + "Online/signData";
    // 获取城市（session请求）
    public static String ChooseCity = Main + "Online/getCity";
    // 信息选择城市
    public static String ChooseselCity = Main + "Online/selCity";
    // 信息保存，在线报名
    // params:{name:'#name',card:'#card',phone:'#phone'}
    public static String Infrom = Main + "Online/signInfo";
    // 信息记住
    // params:{name:'#name',card:'#card',phone:'#phone'}
    public static String InfromRember = Main + "Online/account";
    // 上传头像数据
    public static String Clip = Main + "per/upPortrait";
    // 获取支付信息
    public static String PayInfo = Main + "per/payInfo";
    // 考试(异常行为保存与答案判定)
    public static String Exam = Main + "Exam/isExam";
    // 考试时，定时拍照、行为保存
    public static String MyCaream1 = Main + "Video/ExamCatchPhoto";
    // 考试结果保存在线学习分数
    public static String ExamScore = Main + "Exam/saveScore";
    /**
     * These two share the Video controller prefix with the video upload and photo endpoints below.
     */
    public static String Explain = Main + "Video/getHelpV";
    public static String Video = Main + "Video/getJson";
    // 上传视频数据是否超时
    public static String Videolimit = Main + "video/timelenLimit";
    // 提交视频拍照
    public static String MyCaream = Main + "Video/catchPhoto";
    // 提交视频第一张拍照
    public static String CarmeraOne = Main + "Video/HTCatchPhoto";
    // 视频完成进行更新
    public static String UpdateVideo = Main + "Video/autoSubmit";
    // 个人信息界面
    public static String Perinfo = Main + "Per/perInfo";
    // 更改手机号
    public static String PerPhone = Main + "Per/setPhone";
    // 更改密码
    public static String Per = Main + "Per/resetPwd";
    // 初始化通用信息，用户信息，考试次数
    public static String Init = Main + "Init/keyLogin";
    // 初始化主框架
    public static String InitDex = Main + "Init/index";
    // 初始化接口初始化时获取考试次数等数据
    public static String InitData = Main + "Init/getData";
    /**
     * Payment-related paths, grouped by the controller segment at the start of each path.
     */
    public static String WXPAY = Main + "WxPay/getPrePayOrder";
    public static String ALIPAy = Main + "AliPay/getAliOrder";
    public static String WX_PAY = Main + "WeChat/dopay";
    public static String WX_DOCHARGE = Main + "WeChat/docharge";


    /**
     * Image upload under the Online controller, alongside the registration endpoints above.
     */
    public static String UPLOADPIC = Main + "Online/uploadPic";


    /**
     * Getter and setter actions under the Per controller.
     */
    public static String GET_MAIL = Main + "Per/getMail";
    public static String SET_MAIL=Main+"Per/setMail";

    /**
     * Another action under the Online controller, like the city and registration paths.
     */
    public static String GETTIP=Main+"Online/getTip";

    /**
     * 获取持职证图片
     */
    public static String GET_CERT_PIC = Main + "/per/hgzjpg";

    /**
     * 获取聊天（对账）信息
     */
    public static String INIT_GET_MSG = Main + "/Init/getMsg";

    /**
     * 在职声明
     */
    public static String PER_ONSIGN = Main + "/Per/onSign";

}
