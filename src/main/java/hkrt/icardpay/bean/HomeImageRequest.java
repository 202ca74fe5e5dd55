/*
 * Request bean for the home image service: the constructor runs super() first and then presets
 * service_type, while the four added string fields start null.
 */
package hkrt.icardpay.bean;

/**
 * 首页图片请求BEAN
 */
public class HomeImageRequest extends BaseRequestEntity {

    private static final long serialVersionUID = 8913657740667873257L;
    public String img_name;
    public String imei;
    public String gps;
    public String phone_info;

    public HomeImageRequest() {
        super();
        service_type = "icardpay.app.activity.img";
    }

}
