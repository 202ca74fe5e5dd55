/*
 * Lets the user attach front and back photos of an identity card and upload them. Tapping either
 * image view records that view and the flag, then opens a chooser for the camera or gallery.
 * onActivityResult decodes the returned image and shrinks it on a background task. It then turns
 * landscape images upright, cuts a 320x480 thumbnail and Base64-encodes PNG data into
 * imageAStr/imageBStr and the App_Init fields. The next button refuses to submit until both
 * strings are set, then sends them in a UserInfoEditRequest and finishes on success. The flag and
 * target view must be set by onClick before a picker result arrives, since the result callbacks
 * read them.
 */
package hkrt.icardpay.activity.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserInfoEditRequest;
import hkrt.icardpay.bean.UserInfoEditTask;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Base64;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 设置身份证
 */
public class SettingPersonalSetIdActivity extends BaseActivity implements View.OnClickListener{
	private TitleNormal managerPassTitle;
	private ImageView imageAIV,imageBIV;
	private String imageAStr,imageBStr;
	private Bitmap small_bitmap,myBitmap;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册
	private static final int CAMERA_WITH_DATA = 3023;// 照相
	/**
	 * View that receives the next picked image; assigned in onClick before the picker is launched
	 * and written when compression finishes.
	 */
	private ImageView imageViewPhoto;
	/**
	 * Raw bytes of the last gallery image, read whole from the content URI before decoding.
	 */
	private byte[] bytes;
	/**
	 * Passed to the title bar in initViews; a message with what 0xa0 closes the top activity
	 * through ActivitysManager, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0xa0:
				ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * True routes the next result to the front image (A), false to the back image (B); the
	 * background task reads it when it finishes, so a second tap before then redirects the pending
	 * result.
	 */
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_personal_sendid);
		initViews();
	}
	
	/**
	 * Hands the handler to the title bar and registers this activity as click listener for both
	 * image views and the next button.
	 */
	private void initViews() {
		managerPassTitle = (TitleNormal) findViewById(R.id.home_personal_infoid_title);
		managerPassTitle.InitLayout(handler);
		managerPassTitle.EmployCenterText("个人信息");
		managerPassTitle.EmployLeftText("返回");
		imageAIV = (ImageView) findViewById(R.id.image_a);
		imageBIV = (ImageView) findViewById(R.id.image_b);
		imageAIV.setOnClickListener(this);
		imageBIV.setOnClickListener(this);
		findViewById(R.id.setting_info_next).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_a:
			imageViewPhoto = imageAIV;
			flag = true;
			doPickPhotoAction();
			break;
		case R.id.image_b:
			imageViewPhoto = imageBIV;
			flag = false;
			doPickPhotoAction();
			break;
		case R.id.setting_info_next:
			// Front is checked before back, so with both missing only the front prompt is shown.
			if(imageAStr == null || imageAStr.equals("")){
				Tips.tipShort(this, "请选择身份证正面照片");
			}else if(imageBStr == null || imageBStr.equals("")){
				Tips.tipShort(this, "请选择身份证背面照片");
			}else{
				UserInfoEditRequest request = new UserInfoEditRequest();
				request.mobile = Holder.mobile;
				request.modify_type = "1";
				request.card_no = "";
				request.cred_img_a = imageAStr;
				request.cred_img_b = imageBStr;
				UserInfoEditTask task = new UserInfoEditTask();
				task.setContext(this);
				task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {
					@Override
					public void onTaskFinish(BaseResponseEntity result) {
						dismissProgressDialog();
						// Only response code "0000" counts as success; a non-null result with
						// another code shows the server message, and a null result shows nothing.
						if(result != null && "0000".equals(result.getRsp_code())){
							SharedPreferencesTool.putBoolean(SettingPersonalSetIdActivity.this, "isUpload", true);
							SharedPreferencesTool.putString(SettingPersonalSetIdActivity.this, "isSign", "已上传");
							App_Init.notifyList.remove(0);
							Tips.tipShort(SettingPersonalSetIdActivity.this, "上传成功，请2-3个工作日后查询审核结果！");
							// The result is set before finishing so the calling activity receives
							// RESULT_OK.
							setResult(RESULT_OK);
							ActivitysManager.finishFinalOneActivity();
						}else if(result != null){
							Tips.tipShort(SettingPersonalSetIdActivity.this, result.getRsp_msg());
						}
					}
					@Override
					public void onTaskFailed(BaseResponseEntity result, Exception exception) {
						dismissProgressDialog();
						Tips.tipShort(SettingPersonalSetIdActivity.this, "网络异常");
					}
					
					@Override
					public void onTaskStart() {
						showProgressDialog("正在加载数据");
					}
					
					@Override
					public void onTaskProgress(Void... value) {
						
					}
				}, request);
			}
			break;
		default:
			break;
		}
	}
	//选择图片
	private void doPickPhotoAction() {
		// Wrapping the context in Theme_Light makes both the dialog and its list rows use the
		// light theme.
		final Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices = new String[] { "拍照", "从相册选择" };
		final ListAdapter adapter = new ArrayAdapter<String>(
				dialogContext, android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);
		builder.setTitle("标题");
		// Checked item -1 preselects nothing; which is 0 for the camera and 1 for the gallery,
		// matching the order of choices.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							String status = Environment
									.getExternalStorageState();
							// The camera is launched only when external storage reports
							// MEDIA_MOUNTED; otherwise an alert is shown and no intent starts.
							if (status.equals(Environment.MEDIA_MOUNTED)) {
								doTakePhoto();
							} else {
								AlertDialogTool.show(SettingPersonalSetIdActivity.this,
										"没有SD卡");
							}
							break;
						case 1:
							doPickPhotoFromGallery();
							break;
						}
					}
				});

		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	// 从相册选择
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			// ActivityNotFoundException is thrown when no installed app handles the intent, and is
			// turned into an alert instead of a crash.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			AlertDialogTool.show(SettingPersonalSetIdActivity.this,
					"出错！");
		}
	}
	private Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}
	// 拍照
	protected void doTakePhoto() {
		try {
			// No output URI is supplied, so the camera app returns only a small bitmap under the
			// "data" extra, which the camera branch reads.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			AlertDialogTool.show(SettingPersonalSetIdActivity.this,
					"出错！");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are dropped; resultCode is never checked, so any non-null
		// Intent is processed.
		if (data == null) {
			return;
		}
		ContentResolver resolver = getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (requestCode == PHOTO_PICKED_WITH_DATA) {
			try {
				Uri originalUri = data.getData(); // 获得图片的uri
				bytes = readStream(resolver.openInputStream(Uri
						.parse(originalUri.toString())));
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				// Halves width and height during decoding: a 3000x4000 image decodes to 1500x2000,
				// a quarter of the pixels.
				bmpFactoryOptions.inSampleSize = 2;
				myBitmap = getPicFromBytes(bytes, bmpFactoryOptions);
				// Compression runs off the UI thread; the handler shows a progress dialog on start
				// and dismisses it on finish or failure.
				new BaseHandlerAsyncTask<Object, Void, Bitmap>() {

					@Override
					protected String taskName() {
						return "压缩";
					}

					@Override
					protected Bitmap doInBackground(Object... params) {
						return Utils.getCompressedBitmap(myBitmap, 200);// 压缩图片
					}

				}.execute(new AsyncTaskHandler<Object, Void, Bitmap>() {

							@Override
							public void onTaskFinish(Bitmap result) {
								dismissProgressDialog();
								if (result != null) {
									myBitmap = result;
									// 宽度大于高度时，旋转90度
									if (myBitmap.getWidth() > myBitmap
											.getHeight()) {
										myBitmap = Utils.rotateBitmap(myBitmap,
												90);
									}
									small_bitmap = ThumbnailUtils
											.extractThumbnail(myBitmap, 320,
													480);// 调整好要显示的大小，再送去做字符串转换
									// In the gallery branch the upload string and the App_Init
									// string are the same thumbnail encoding.
									if (flag) {
										App_Init.BitmapAStr = bitmaptoString(small_bitmap);// 将图片转换成字符串
										imageAStr = App_Init.BitmapAStr;
										Logger.e("小图字符串--->" + App_Init.BitmapAStr);
									} else {
										App_Init.BitmapBStr = bitmaptoString(small_bitmap);// 将图片转换成字符串
										imageBStr = App_Init.BitmapBStr;
										Logger.e("小图字符串--->" + App_Init.BitmapBStr);
									}
									imageViewPhoto.setImageBitmap(small_bitmap);
									myBitmap.recycle();// 回收图片所占的内存
								}
							}

							@Override
							public void onTaskFailed(Bitmap result,
									Exception exception) {
								dismissProgressDialog();
								Tips.tipShort(SettingPersonalSetIdActivity.this, "出错！");
							}

							@Override
							public void onTaskStart() {
								showProgressDialog("正在处理图片");
							}

							@Override
							public void onTaskProgress(Void... value) {

							}
						}, new Object());
			} catch (Exception e) {
				// Any failure while reading or decoding is printed and swallowed, leaving the
				// previous image and string unchanged.
				System.out.println(e.getMessage());
			}
		} else if (requestCode == CAMERA_WITH_DATA) {
			try {
				super.onActivityResult(requestCode, resultCode, data);
				// Clears the target view so an earlier image is not shown while the new one is
				// processed.
				imageViewPhoto.setImageBitmap(null);
				Bundle extras = data.getExtras();
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
				final Bitmap bmap = (Bitmap) extras.get("data");
				// Re-encoding the camera bitmap to PNG bytes lets it go through the same sampled
				// decode as gallery images, giving a half-size copy.
				myBitmap = getPicFromBytes(bitmapToBytes(bmap),
						bmpFactoryOptions);
				new BaseHandlerAsyncTask<Object, Void, Bitmap>() {

					@Override
					protected String taskName() {
						return "压缩";
					}

					@Override
					protected Bitmap doInBackground(Object... params) {
						return Utils.getCompressedBitmap(myBitmap, 200);// 压缩图片
					}

				}.execute(new AsyncTaskHandler<Object, Void, Bitmap>() {

							@Override
							public void onTaskFinish(Bitmap result) {
								dismissProgressDialog();
								if (result != null) {
									myBitmap = result;
									// 原图转换成字符串
									if (flag) {
										imageAStr = bitmaptoString(bmap);
									} else {
										imageBStr = bitmaptoString(bmap);
									}
									// 宽度大于高度时，旋转90度
									if (myBitmap.getWidth() > myBitmap
											.getHeight()) {
										myBitmap = Utils.rotateBitmap(myBitmap,
												90);
									}
									small_bitmap = ThumbnailUtils
											.extractThumbnail(myBitmap, 320,
													480);// 调整好要显示的大小，再送去做字符串转换
									if (flag) {
										App_Init.BitmapAStr = bitmaptoString(small_bitmap);// 将图片转换成字符串
										Logger.e("小图字符串--->" + App_Init.BitmapAStr);
									} else {
										App_Init.BitmapBStr = bitmaptoString(small_bitmap);// 将图片转换成字符串
										Logger.e("小图字符串--->" + App_Init.BitmapBStr);
									}
									imageViewPhoto.setImageBitmap(small_bitmap);
									myBitmap.recycle();// 回收图片所占的内存
								}
							}

							@Override
							public void onTaskFailed(Bitmap result,
									Exception exception) {
								dismissProgressDialog();
								Tips.tipShort(SettingPersonalSetIdActivity.this, "出错！");
							}

							@Override
							public void onTaskStart() {
								showProgressDialog("正在处理图片");
							}

							@Override
							public void onTaskProgress(Void... value) {

							}
						}, new Object());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 把流转换成byte[]数组
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	/**
	 * Returns null for null bytes; with null options it decodes at full size, and BitmapFactory
	 * itself returns null for undecodable data.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
	//对图片进行转换成字符串
	public static String bitmaptoString(Bitmap bitmap) {
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		if (bStream != null && bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 60, bStream);
			byte[] bytes = bStream.toByteArray();
			string = new String(Base64.encode(bytes));
		}
		return string;
	}
	/**
	 * Same PNG encoding as bitmaptoString but returns the raw bytes; null input gives null.
	 */
	private static byte[] bitmapToBytes(Bitmap bitmap) {
		byte[] bytes;
		if (bitmap == null) {
			bytes = null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
			bytes = baos.toByteArray();
		}
		return bytes;
	}

    /**
     * The isRecycled checks matter because onTaskFinish may already have recycled myBitmap, and
     * recycling twice is avoided.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收图片所占的内存
        if (myBitmap != null && !myBitmap.isRecycled()) {
            myBitmap.recycle();
        }
        if (small_bitmap != null && !small_bitmap.isRecycled()) {
            small_bitmap.recycle();
        }
    }
}
