package hkrt.icardpay.bean;

/**
 * 首页图片 返回
 * info_type 2 表示有新图片，img_content 为图片的 Base64 内容
 */
public class HomeImageResult extends BaseResponseEntity {

	private static final long serialVersionUID = 5526218130347935210L;

	/**
	 * Any key missing from the response leaves its field null, so check before decoding
	 * img_content.
	 */
	private String info_type;
	private String img_name;
	private String img_content;

	public String getInfo_type() {
		return info_type;
	}

	public String getImg_name() {
		return img_name;
	}

	public String getImg_content() {
		return img_content;
	}
}
