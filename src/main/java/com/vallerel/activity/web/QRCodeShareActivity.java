/*
 * Shows a share card with a title, a description and a QR code built from the launch extras, and
 * lets the user share a snapshot of that card to chat platforms or save it to the device. onCreate
 * reads the extras and styles the views, then setData starts QR generation. Generation runs on a
 * worker thread and reports back through onQRCodeCreated on the UI thread. The bitmap field is
 * shared by generation, saving and onDestroy, which recycles it. Saving and QQ sharing go through
 * checkPermission first, while the WeChat options share directly.
 */
package com.vallerel.activity.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.FileUtils;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.ShadowDrawable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.ShareHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.dm7.barcodescanner.core.CodeUtils;

public class QRCodeShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * When passed as the icon extra, the bundled logo drawable is embedded in the QR code instead
	 * of an image loaded from a URL.
	 */
	public static final String DEFAULT_ICON = "def_icon";
	/**
	 * Intent extra keys; launch and onCreate must use the same key for each argument.
	 */
	private static final String EXTRA_SHARE_CONTENT = "scontent";
	private static final String EXTRA_SHARE_DATA = "sdata";
	private static final String EXTRA_SHARE_TITLE = "stitle";
	private static final String EXTRA_SHARE_DESCRIPTION = "sdescription";
	private static final String EXTRA_SHARE_ICON = "sicon";

	/**
	 * title and description fall back to string resources when the extras are null or empty.
	 */
	private String title;
	private String description;
	private String shareContent;
	/**
	 * Picks the QR logo source in createQRCode: null or empty gives no logo, DEFAULT_ICON gives
	 * the bundled drawable, and anything else is loaded through Glide.
	 */
	private String logoUrl;

	private ImageView ivQRCode;
	private TextView tvCodeFailed;
	private TextView tvCardTitle;
	private TextView tvCardDescription;

	private ConstraintLayout llCard;
	private ProgressBar progressBar;

	/**
	 * Last generated QR code. It stays null while generation or the first logo load has failed,
	 * which is what onQRCodeCreated and saveQRCodeToGallery test. It is written from worker
	 * threads.
	 */
	private Bitmap bitmap;
	/**
	 * Created on first use by getPermissionDialog and reused for later rationale prompts.
	 */
	private ReminderDialog permissionDialog;

	/**
	 * Any argument may be null: empty title and description are replaced by defaults, and an empty
	 * icon gives a QR code without a logo.
	 */
	public static void launch(Context context, String shareContent, String shareIcon, String shareTitle, String shareDescription) {
		Intent i = new Intent(context, QRCodeShareActivity.class);
		i.putExtra(EXTRA_SHARE_CONTENT, shareContent);
		i.putExtra(EXTRA_SHARE_ICON, shareIcon);
		i.putExtra(EXTRA_SHARE_TITLE, shareTitle);
		i.putExtra(EXTRA_SHARE_DESCRIPTION, shareDescription);
		context.startActivity(i);
	}

	/**
	 * Called when the permission library wants to explain its request. It shows the reminder
	 * dialog listing the readable permission names joined by '、'; the positive button resumes the
	 * request and the negative one cancels it.
	 */
	private Rationale<List<String>> rationale = (context, permissions, executor) -> {
		getPermissionDialog().setContent(getResources().getString(R.string.res_img_share_need_permissions_to_go_on, TextUtils.join("、", Permission.transformText(mContext, permissions))))
				.setPositiveButtonText(getResources().getString(R.string.res_continue))
				.setOnPositiveClickListener(new OnPositiveClickListener() {
					@Override
					public void onPositiveClick(Dialog dialog) {
						dialog.dismiss();
						executor.execute();
					}
				}).setOnNegativeClickListener(new OnNegativeClickListener() {
			@Override
			public void onNegativeClick(Dialog dialog) {
				dialog.dismiss();
				executor.cancel();
			}
		}).show();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before the init methods, because setData uses title, description
		// and shareContent, and createQRCode uses logoUrl. initQRCode must also run before
		// setData, which writes into the views it finds.
		setContentView(R.layout.res_activity_qrcode_share);

		shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
		title = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.res_xqm_live);
		}
		description = getIntent().getStringExtra(EXTRA_SHARE_DESCRIPTION);
		if (TextUtils.isEmpty(description)) {
			description = getResources().getString(R.string.res_tell_friends_watch_xqm_live);
		}
		logoUrl = getIntent().getStringExtra(EXTRA_SHARE_ICON);

		initToolbar();
		initQRCode();
		initBottom();
		setData();
	}

	@Override
	protected void onDestroy() {
		// Frees the QR bitmap's pixel memory and clears the field, so later null checks see no
		// code.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_save) {
			checkAndSaveToGallery(v);
		} else if (id == R.id.tv_wechat) {
			getShareHelper().shareToWechat();
		} else if (id == R.id.tv_qq) {
			checkAndShareToQQ();
		} else if (id == R.id.tv_moment) {
			getShareHelper().shareToWechatMoment();
		}
	}

	/**
	 * A fresh ShareHelper is built on each click, so the shared image reflects the card as it
	 * looks at that moment.
	 */
	private ShareHelper getShareHelper() {
		return ShareHelper.config().params(getShareParam());
	}

	/**
	 * Shares the card as an image. llCard is rendered to a bitmap at call time, so a code that is
	 * still loading is captured as currently shown.
	 */
	private Platform.ShareParams getShareParam() {
		Platform.ShareParams data = new Platform.ShareParams();
		data.setShareType(Platform.SHARE_IMAGE);
		data.setImageData(ViewUtil.getViewBitMap(llCard));
		data.setTitle(title);
		data.setText(description);
		return data;
	}

	private void initToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		// Pushes the toolbar content down by the status bar height.
		toolbar.setPadding(0, style.statusBarHeight, 0, 0);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(false);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * Finds and sizes the card views. It fills the fields that setData, createQRCode and
	 * onQRCodeCreated rely on later.
	 */
	private void initQRCode() {
		llCard = findViewById(R.id.cl_card);
		llCard.setPadding(style.DP_26, style.DP_30, style.DP_26, style.DP_36);
		// Draws the white card background with a translucent dark shadow behind iv_bg.
		ShadowDrawable.setShadowDrawable(findViewById(R.id.iv_bg), Color.WHITE, style.DP_26, Color.parseColor("#60000000"), style.DP_4, 0, style.DP_2);

		tvCardTitle = findViewById(R.id.tv_card_title);
		MethodBean.setTextViewSize_44(tvCardTitle);
		MethodBean.setMargin(tvCardTitle, 0, style.DP_21, 0, 0);

		tvCardDescription = findViewById(R.id.tv_description);
		MethodBean.setTextViewSize_24(tvCardDescription);
		MethodBean.setMargin(tvCardDescription, 0, style.DP_8, 0, 0);

		FrameLayout flCode = findViewById(R.id.fl_code);
		MethodBean.setMargin(flCode, style.DP_182, style.DP_182, 0, style.DP_28, 0, 0, true);

		ivQRCode = findViewById(R.id.iv_code);
		tvCodeFailed = findViewById(R.id.tv_code_failed);
		MethodBean.setTextViewSize_28(tvCodeFailed);
		tvCodeFailed.setVisibility(View.GONE);
		// Retry: hides the retry text and regenerates the code with the same content and logo
		// settings.
		tvCodeFailed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				createQRCode(shareContent);
			}
		});

		progressBar = findViewById(R.id.progress);
		MethodBean.setLayoutSize(progressBar, style.DP_28, style.DP_28);
	}

	private void initBottom() {
		MethodBean.setMargin(findViewById(R.id.ll_bottom), 0, 0, 0, style.DP_30);

		applyBottomOptionStyle(findViewById(R.id.tv_wechat),
				R.drawable.res_ic_wechat,
				getString(R.string.res_wechat));
		applyBottomOptionStyle(findViewById(R.id.tv_moment),
				R.drawable.res_ic_wechat_moment,
				getString(R.string.res_moment));
		applyBottomOptionStyle(findViewById(R.id.tv_qq),
				R.drawable.res_ic_qq,
				getString(R.string.res_qq_friend));
		applyBottomOptionStyle(findViewById(R.id.tv_save),
				R.drawable.res_ic_save_on_phone,
				getString(R.string.res_save_on_phone));
	}

	/**
	 * Styles one bottom option with its icon above its label and routes its clicks to onClick. A
	 * view that is not found is skipped.
	 */
	private void applyBottomOptionStyle(TextView tvOption, @DrawableRes int iconRes, String label) {
		if (tvOption == null) {
			return;
		}
		MethodBean.setTextViewSize_22(tvOption);
		tvOption.setCompoundDrawablePadding(style.DP_8);
		Drawable d = ContextCompat.getDrawable(mContext, iconRes);
		if (d != null) {
			d.setBounds(0, 0, style.DP_50, style.DP_50);
		}
		tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
		tvOption.setText(label);
		tvOption.setOnClickListener(this);
	}

	/**
	 * Every branch encodes content at MethodBean.calDesign(600.0) with the same 0.3f argument.
	 * Each branch ends in onQRCodeCreated, which hides the progress bar shown here.
	 */
	private void createQRCode(final String content) {
		progressBar.setVisibility(View.VISIBLE);
		// 没有logo地址时生成不带logo的二维码
		if (TextUtils.isEmpty(logoUrl)) {
			ThreadUtils.runOnSubThread(() -> {
				bitmap = CodeUtils.createQRCode(content, MethodBean.calDesign(600.0), null, 0.3f);
				onQRCodeCreated();
			});
			return;
		}
		if (DEFAULT_ICON.equals(logoUrl)) {
			ThreadUtils.runOnSubThread(() -> {
				Bitmap bmpLogo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.res_ic_logo_qr_code);
				bitmap = CodeUtils.createQRCode(content, MethodBean.calDesign(600.0), bmpLogo, 0.3f);
				onQRCodeCreated();
			});
			return;
		}
		// Remote icon: Glide loads it cropped to a circle at a requested DP_28 square, then
		// encoding moves to a worker thread.
		GlideApp.with(mContext)
				.asBitmap()
				.load(logoUrl)
				.circleCrop()
				.into(new SimpleTarget<Bitmap>(style.DP_28, style.DP_28) {
					@Override
					public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						ThreadUtils.runOnSubThread(new Runnable() {
							@Override
							public void run() {
								bitmap = CodeUtils.createQRCode(content, MethodBean.calDesign(600.0), resource, 0.3f);
								onQRCodeCreated();
							}
						});
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						// A failed icon load encodes nothing new, so onQRCodeCreated shows
						// whatever bitmap already holds. On a first attempt that is null, which
						// brings up the retry text.
						onQRCodeCreated();
					}
				});
	}

	/**
	 * Moves the outcome onto the UI thread: a null bitmap shows the retry text, and otherwise the
	 * code is put into ivQRCode.
	 */
	private void onQRCodeCreated() {
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				if (bitmap == null) {
					if (tvCodeFailed != null) {
						tvCodeFailed.setVisibility(View.VISIBLE);
						tvCodeFailed.setText("点击重新生成");
					}
				} else {
					if (ivQRCode != null) {
						ivQRCode.setImageBitmap(bitmap);
					}
				}
			}
		});
	}

	/**
	 * Fills the card text first, then starts the asynchronous QR generation.
	 */
	private void setData() {
		tvCardTitle.setText(title);
		tvCardDescription.setText(description);

		createQRCode(shareContent);
	}

	/**
	 * The clicked save view is passed along so it can be disabled while the file is written.
	 */
	private void checkAndSaveToGallery(View v) {
		checkPermission(new PermissionCallback() {
			@Override
			public void onAccepted() {
				saveQRCodeToGallery(v);
			}

			@Override
			public void onDeny() {
				showToast("图片保存失败，没有权限");
			}
		});
	}

	private ReminderDialog getPermissionDialog() {
		if (permissionDialog == null) {
			permissionDialog = new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_permission_remind));
		}
		return permissionDialog;
	}

	/**
	 * If storage write permission is already held, the callback runs at once on the calling
	 * thread. Otherwise AndPermission asks at runtime and later calls onAccepted or onDeny. A null
	 * callback is tolerated.
	 */
	private void checkPermission(final PermissionCallback callback) {
		if (!AndPermission.hasPermissions(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
			AndPermission.with(mContext)
					.runtime()
					.permission(Permission.WRITE_EXTERNAL_STORAGE)
					.onGranted(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							if (callback != null) {
								callback.onAccepted();
							}
						}
					})
					.onDenied(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							if (callback != null) {
								callback.onDeny();
							}

						}
					})
					.rationale(rationale)
					.start();
		} else {
			if (callback != null) {
				callback.onAccepted();
			}
		}
	}

	/**
	 * Requires a live QR bitmap, but it saves a snapshot of the whole card rather than the bitmap
	 * itself. The button stays disabled until the UI-thread toast after the write, so taps cannot
	 * start overlapping saves.
	 */
	private void saveQRCodeToGallery(final View v) {
		if (bitmap != null && !bitmap.isRecycled()) {
			v.setEnabled(false);
			// 生成clCard的图片
			ThreadUtils.runOnSubThread(new Runnable() {
				@Override
				public void run() {
					String pathImg = FileUtils.getDir(getContext()) + "/vallerel";
					String fileName = FileUtils.saveBitmap(ViewUtil.getViewBitMap(llCard), pathImg);
					// On Android 10 and later the file is also inserted into MediaStore. The media
					// scan then runs on every version.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
						FileUtils.saveImgToMediaStore(getContext().getApplicationContext(), fileName, "image/png");
					}
					MediaScannerConnection.scanFile(getContext().getApplicationContext(), new String[]{fileName}, new String[]{"image/png"}, null);
					ThreadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show("保存成功");
							v.setEnabled(true);
						}
					});
				}
			});

		} else {
			ToastUtils.show("保存失败，请重新生成二维码");
		}
	}

	private void checkAndShareToQQ() {
		checkPermission(new PermissionCallback() {
			@Override
			public void onAccepted() {
				shareToQQ();
			}

			@Override
			public void onDeny() {
				showToast("分享失败，没有权限");
			}
		});
	}

	/**
	 * Renders the card on the calling thread, writes it as a PNG on an IO thread, then shares the
	 * file path. A null render aborts with a toast before any file work.
	 */
	private void shareToQQ() {
		Bitmap shareQRCodeCard = ViewUtil.getViewBitMap(llCard);
		if (shareQRCodeCard == null) {
			showToast("分享失败，图片生成失败，请稍后再试");
			return;
		}
		com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.Task<File>() {
			@Override
			public File doInBackground() throws Throwable {
				// Uses a fixed file name under the external cache dir, so each share targets the
				// same path.
				File file = new File(getExternalCacheDir() + File.separator + "vallerel" + File.separator + "liveroomshare.png");

				Log.e(TAG, file.getAbsolutePath());
				if (file.exists()) {
					file.deleteOnExit();
				}
				file.mkdirs();
				// Writes the snapshot as a PNG at quality 100; the last argument asks ImageUtils
				// to recycle the snapshot bitmap afterwards.
				ImageUtils.save(shareQRCodeCard, file, Bitmap.CompressFormat.PNG, 100, true);
				return file;
			}

			@Override
			public void onSuccess(File file) {
				if (file != null) {
					shareToQQ(file);
				} else {
					showToast("分享失败，图片生成失败，请稍后再试");
				}
			}

			@Override
			public void onFail(Throwable t) {
				showToast("分享失败：" + t.getMessage());
			}

			@Override
			public void onCancel() {
			}
		});

	}

	/**
	 * Clears the image URL and data so that only the local file path is set. Every outcome
	 * schedules that file for deletion when the process exits.
	 */
	private void shareToQQ(final File imgPath) {
		Platform.ShareParams data = new Platform.ShareParams();
		data.setShareType(Platform.SHARE_IMAGE);
		data.setImageUrl(null);
		data.setImageData(null);
		data.setImagePath(imgPath.getPath());
		ShareHelper.config().params(data).listener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				imgPath.deleteOnExit();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				imgPath.deleteOnExit();
			}

			@Override
			public void onCancel(Platform platform, int i) {
				imgPath.deleteOnExit();
			}
		}).shareToQQ();
	}

	/**
	 * Result of checkPermission: exactly one method is called per request.
	 */
	private interface PermissionCallback {
		void onAccepted();

		void onDeny();
	}

}
