/*
 * Builds a dialog describing one ChildItem. The constructor inflates the layout, picks an image
 * source from the list type and file type, then reveals only the rows that have data: title,
 * address, link, image size, video size and length, audio tags, storage folder and time. Images
 * come from the list loader's bitmap cache, an async MainListLoader, or Glide. Glide first loads
 * into an invisible iconView and, once ready, reloads into subImage with that first drawable as
 * placeholder. Audio and video details are read on AudioInfoThread and VideoSizeThread, which post
 * results back through the cover view. dismiss clears Glide targets and nulls the shared fields,
 * which every callback checks before touching views.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainItem.ChildItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainListLoader.ListLoadListener;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.MainUtil.SizeItem;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequests;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyRoundImage;

public class DialogInfo extends MyDialogBottom
{
	public static final int NONE = 0;
	/**
	 * List type the dialog was opened for; it selects the image source, which rows are shown and
	 * their labels.
	 */
	public final int type;
	/**
	 * True for types 17–22, 25–27, 32 and 33, and for type 23 only when the path is an http or
	 * https URL. It makes resizeImage use a small square, shows the address row, and hides the
	 * storage folder row except for type 23.
	 */
	public boolean useUrl;
	
	public MainActivity activity;
	public Context context;
	public ChildItem item;
	/**
	 * Inflated once in the constructor and released in dismiss; null afterwards.
	 */
	public MyDialogLinear layout;
	public FrameLayout imageFrame;
	public MyRoundImage mainImage;
	public MyRoundImage subImage;
	public ImageView iconView;
	/**
	 * Last URL handed to Glide. loadImage and loadPictureDrawable use it for the second load into
	 * subImage, and a non-null value is the condition for their single retry.
	 */
	public GlideUrl imageUrl;
	/**
	 * First drawable Glide delivered for iconView, reused as the placeholder of the subImage load.
	 */
	public Drawable imageDrawable;
	/**
	 * Made visible while AudioInfoThread or VideoSizeThread runs; each thread hides it when done.
	 */
	public MyCoverView coverView;
	/**
	 * Created lazily with GlideApp.with(activity) by whichever path first needs Glide; null also
	 * tells pending callbacks that the dialog is gone.
	 */
	public GlideRequests glideRequests;
	/**
	 * Set only when a thumbnail was not found in the cache; released in dismiss.
	 */
	public MainListLoader listLoader;

	public DialogInfo(MainActivity activity, final int type, final
									   ChildItem item) {
		super(activity);
		this.activity = activity;
		context = getContext();
		this.type = type;
		this.item = item;
		// Types 17–22, 25–27, 32 and 33 always use the URL form; every other type stays false
		// except type 23 with a network path.
		if (type != 17 && type != 18 && type
				 != 19 && type != 20 && type
				 != 21 && type !=
				 22 && type != 25 &&
				 type != 26 && type != 27 &&
				 type != 32 && type != 33) {
			if (type == 23 && URLUtil.isNetworkUrl(item.path)) {
				useUrl = true;
			}
		} else {
			useUrl = true;
		}
		// 레이아웃
		layout = (MyDialogLinear) View.inflate(context, 2131492959, null);
		imageFrame = layout.findViewById(R.id.image_frame);
		mainImage = layout.findViewById(R.id.main_image);
		subImage = layout.findViewById(R.id.sub_image);
		iconView = layout.findViewById(R.id.icon_view);
		coverView = layout.findViewById(R.id.cover_view);
		// 이미지 설정
		if (type == 22) {
			// Type 22 always goes through loadImage, whatever its fileType.
			loadImage();
		} else if (mainImage != null && item != null && type != 19
				 && type != 20 && type != 21 && type != 23
				 && type != 25 && type != 26 && type != 27) {
			// Type 29 with status other than 3, type 18 with that one icon resource, and types 32
			// and 33 only show the item's default icon; 33 also passes the title.
			if (type == 29 && item.status != 3) {
				mainImage.setDefaultIcon(item.iconType, item.iconRes);
				mainImage.setVisibility(View.VISIBLE);
				imageFrame.setVisibility(View.VISIBLE);
			} else if (type == 18 && item.iconRes == 2131231715) {
				mainImage.setDefaultIcon(item.iconType, item.iconRes);
				mainImage.setVisibility(View.VISIBLE);
				imageFrame.setVisibility(View.VISIBLE);
			} else if (type == 32) {
				mainImage.setDefaultIcon(item.iconType, item.iconRes);
				mainImage.setVisibility(View.VISIBLE);
				imageFrame.setVisibility(View.VISIBLE);
			} else if (type == 33) {
				mainImage.setDefaultIcon(item.iconType, item.iconRes, item.title);
				mainImage.setVisibility(View.VISIBLE);
				imageFrame.setVisibility(View.VISIBLE);
			} else if (type == 34) {
				// 이미지 표시 안 함
			} else if (item.fileType == 1
					 || item.fileType == 2
					 || item.fileType == 3
					 || item.fileType == 4
					 || item.fileType == 5
					 || item.fileType == 6
					 || item.fileType == 11) {
				// For fileType 11 a copy whose path is the thumbnail path is used, so the cache
				// lookup and the loader work on the thumbnail while item itself stays unchanged.
				ChildItem childItem = item;
				// 썸네일 경로를 사용하는 경우
				if (item.fileType == 11) {
					childItem = new ChildItem();
					childItem.listType = type;
					childItem.fileType = item.fileType;
					childItem.path = item.thumbPath;
					childItem.title = item.title;
					childItem.thumbPath = item.thumbPath;
					childItem.extraInfo = item.extraInfo;
					childItem.index = item.index;
					childItem.iconType = item.iconType;
					childItem.iconRes = item.iconRes;
				}
				// 이미지 설정
				if (TextUtils.isEmpty(childItem.path)) {
					if (useUrl) {
						mainImage.setDefaultIcon(item.iconType, item.iconRes, item.title);
					} else {
						mainImage.setDefaultIcon(childItem.iconType, childItem.iconRes);
					}
					mainImage.setVisibility(View.VISIBLE);
					imageFrame.setVisibility(View.VISIBLE);
				} else if (childItem.fileType != 1) {
					// fileType 1 never reaches the bitmap cache; it is loaded through Glide in the
					// last branch.
					Bitmap bitmap = MainListLoader.getCachedBitmap(context, childItem);
					// 썸네일이 있는 경우
					if (MainUtil.isValidBitmap(bitmap)) {
						// Sizing happens before setImageBitmap so the view takes the bitmap's
						// aspect ratio.
						resizeImage(bitmap);
						if (childItem.fileType == 4) {
							// Only fileType 4 gets this back color behind the bitmap.
							mainImage.setBackColor(0xfff2f2f2);
						}
						mainImage.setImageBitmap(bitmap);
						mainImage.setVisibility(View.VISIBLE);
						imageFrame.setVisibility(View.VISIBLE);
					} else {
						// The loader can call back after dismiss, so both callbacks return early
						// once mainImage is null.
						listLoader = new MainListLoader(context, false, new ListLoadListener(){
							@Override
							public void onLoadFail(View view, ChildItem item) {
								if (mainImage == null) {
									return;
								}
								if (useUrl) {
									// Only URL items change on failure: the icon is reset with (0,
									// 0), then set again with the title. Other items keep the
									// default icon set below.
									mainImage.setDefaultIcon(0, 0);
									mainImage.setDefaultIcon(item.iconType,
											item.iconRes, item.title);
								}
							}
							@Override
							public void onLoadDone(ChildItem item, View view, Bitmap bitmap) {
								if (mainImage == null) {
									return;
								}
								resizeImage(bitmap);
								if (item.fileType == 4) {
									mainImage.setBackColor(0xfff2f2f2);
								}
								// The default icon is cleared with (0, 0) before the loaded bitmap
								// replaces it.
								mainImage.setDefaultIcon(0, 0);
								mainImage.setImageBitmap(bitmap);
							}
						});
						// The default icon shows until the loader calls back; the tag carries the
						// item index along with the load.
						mainImage.setDefaultIcon(childItem.iconType, childItem.iconRes);
						mainImage.setTag(childItem.index);
						mainImage.setVisibility(View.VISIBLE);
						imageFrame.setVisibility(View.VISIBLE);
						listLoader.loadIcon(mainImage, childItem);
					}
				} else {
					// fileType 1 keeps the default icon visible while Glide fetches the picture.
					mainImage.setDefaultIcon(childItem.iconType, childItem.iconRes);
					mainImage.setVisibility(View.VISIBLE);
					imageFrame.setVisibility(View.VISIBLE);
					if (glideRequests == null) {
						glideRequests = GlideApp.with(activity);
					}
					// PictureDrawable 로 로딩
					if (Compress.isPictureFile(
							item.title)) {
						loadPictureDrawable();
					} else {
						RequestListener<Drawable> listener =
								new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException e, Object model,
							Target<Drawable> target, boolean isFirstResource) {
										// Returning true marks the failure as handled, so Glide
										// sets no error drawable and the default icon stays.
										return true;
									}
									@Override
									public boolean onResourceReady(Drawable resource, Object model,
							Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										// Null fields here mean dismiss has already run.
										if (glideRequests == null ||
												mainImage == null) {
											return false;
										}
										// The drawable is kept so the posted reload can use it as
										// placeholder.
										imageDrawable = resource;
										mainImage.setVisibility(View.GONE);
										subImage.setVisibility(View
												.VISIBLE);
										subImage.post(new Runnable() {
											@Override
											public void run() {
											if (DialogInfo.this.item == null || glideRequests ==
													null || imageDrawable == null ||
													subImage == null) {
												return;
											}
											// The iconView request is cleared and the same path is
											// reloaded into the now visible subImage; iconView
											// stays INVISIBLE throughout.
											glideRequests.clear(
												iconView);
											glideRequests.load
													(DialogInfo.this.item.path)
													.placeholder(imageDrawable)
													.into(
															subImage);
											}
										});
						// Returning false lets Glide also deliver the resource into the invisible
						// iconView.
						return false;
					}
								};
						// INVISIBLE keeps iconView in the layout while it serves only as the first
						// load target.
						iconView.setVisibility(View.INVISIBLE);
						glideRequests.load(item.path).listener(listener)
								.into(iconView);
					}
				}
			} else {
				mainImage.setDefaultIcon(item.iconType, item.iconRes);
				mainImage.setVisibility(View.VISIBLE);
				imageFrame.setVisibility(View.VISIBLE);
			}
		}
		// 텍스트 정보
		if (type != 19 && type != 20
				 && type != 21 && type != 25 && type != 26 && type != 27 &&
				 !TextUtils.isEmpty(item.title)) {
			TextView titleView = layout.findViewById(R.id.title_view);
			TextView attrView = null;
			// Only types 22 and 34 relabel the title row; type 22 also shows the path in place of
			// the title.
			if (type == 22) {
				attrView = layout.findViewById(R.id.attr_view);
				attrView.setText(2131886408);
			} else if (type == 34) {
				attrView = layout.findViewById(R.id.attr_view);
				attrView.setText(2131886735);
			}
			if (type == 22) {
				titleView.setText(item.path);
			} else {
				titleView.setText(item.title);
			}
			if (MainApp.isDarkMode) {
				// Fetched here when the type left it unset, so dark mode still recolors the label.
				if (attrView == null) {
					attrView = layout.findViewById(R.id.attr_view);
				}
				attrView.setTextColor(0xffa1a1a1);
				titleView.setTextColor(0xfffafafa);
			}
			layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		}
		// 오디오 정보
		if (item.fileType == 3 && layout != null) {
			coverView.setVisibility(View.VISIBLE);
			new AudioInfoThread(this).start();
		}
		// 주소 정보
		if (useUrl && !TextUtils.isEmpty(item.path)) {
			TextView attrView = layout.findViewById(R.id.url_attr_view);
			TextView textView = layout.findViewById(R.id.url_view);
			if (type == 17 || type == 18) {
				attrView.setText(2131887311);
				String title = MainUtil.getUrlText(item.path, true);
				textView.setText(TextUtils.isEmpty(title) ? item.path : title);
			} else if (type == 19
					 || type == 20
					 || type == 21
					 || type == 25
					 || type == 26
					 || type == 27) {
				// For these types the address row shows the title, not the path.
				attrView.setText(2131886408);
				textView.setText(item.title);
			} else if (type == 22) {
				attrView.setText(2131886578);
				textView.setText(item.title);
			} else if (type == 23
					 || type == 32) {
				attrView.setText(2131887311);
				textView.setText(item.path);
			} else if (type == 33) {
				attrView.setText(2131887333);
				textView.setText(item.path);
			} else {
				attrView.setText(2131886407);
				textView.setText(item.path);
			}
			if (MainApp.isDarkMode) {
				attrView.setTextColor(0xffa1a1a1);
				textView.setTextColor(0xfffafafa);
			}
			layout.findViewById(R.id.url_line).setVisibility(View.VISIBLE);
		}
		// Type 29 adds a link row, then either an image size row or a video size and length pair,
		// depending on fileType.
		if (type == 29) {
			// 추가 주소 정보
			if (item.listType == 8 && !TextUtils.isEmpty(item.link)) {
				TextView attrView = layout.findViewById(R.id.phone_attr_view);
				TextView phoneView = layout.findViewById(R.id.phone_view);
				layout.findViewById(R.id.phone_line).setVisibility(View.VISIBLE);
				attrView.setText(2131887311);
				// Same fallback as the address row: the raw link is shown when getUrlText gives
				// empty text.
				String title = MainUtil.getUrlText(item.link, true);
				if (!TextUtils.isEmpty(title)) {
					phoneView.setText(title);
				} else {
					phoneView.setText(item.link);
				}
				if (MainApp.isDarkMode) {
					attrView.setTextColor(0xffa1a1a1);
					phoneView.setTextColor(0xfffafafa);
				}
			}
			// 이미지 정보
			if (item.fileType == 1) {
				if (!TextUtils.isEmpty(item.path)) {
					// Size is read synchronously here, and the row stays hidden unless both sides
					// are positive; for example, 800 and 600 show as "800 x 600".
					SizeItem sizeItem = MainUtil.getImageSize(context, item.path);
					if (sizeItem != null && sizeItem.width > 0 && sizeItem.height > 0) {
						TextView attrView = layout.findViewById(R.id.image_attr_view);
						TextView sizeView = layout.findViewById(R.id.image_size_view);
						layout.findViewById(R.id.image_line).setVisibility(View.VISIBLE);
						attrView.setText(2131887062);
						sizeView.setText((sizeItem.width + " x " + sizeItem.height));
						// LTR keeps "width x height" in order under right-to-left locales.
						sizeView.setTextDirection(View.TEXT_DIRECTION_LTR);
						if (MainApp.isDarkMode) {
							attrView.setTextColor(0xffa1a1a1);
							sizeView.setTextColor(0xfffafafa);
						}
					}
				}
			} else if (item.fileType == 2) {
				if (layout != null) {
					TextView attrView1 = layout.findViewById(R.id.image_attr_view);
					TextView sizeView = layout.findViewById(R.id.image_size_view);
					TextView lengthView = layout.findViewById(R.id.length_view);
					if (MainApp.isDarkMode) {
						TextView attrView2 = layout.findViewById(R.id.length_attr_view);
						attrView2.setTextColor(0xffa1a1a1);
						attrView1.setTextColor(0xffa1a1a1);
						sizeView.setTextColor(0xfffafafa);
						lengthView.setTextColor(0xfffafafa);
					}
					layout.findViewById(R.id.image_line).setVisibility(View.VISIBLE);
					layout.findViewById(R.id.length_line).setVisibility(View.VISIBLE);
					attrView1.setText(2131887062);
					// "." marks both values as pending until VideoSizeThread posts results. The
					// size view is passed as its second argument and the length view as its third.
					sizeView.setText(".");
					lengthView.setText(".");
					coverView.setVisibility(View.VISIBLE);
					new VideoSizeThread(this, sizeView, lengthView).start();
				}
			}
		}
		// 저장 경로
		if ((!useUrl || type == 23) && !TextUtils.isEmpty(item.dir)) {
			TextView attrView = layout.findViewById(R.id.path_attr_view);
			TextView textView = layout.findViewById(R.id.path_view);
			// Types 14–16 share one label; the rest choose theirs by item.internal.
			if (type == 14 || type == 15 || type == 16) {
				attrView.setText(2131886225);
			} else {
				if (item.internal) {
					attrView.setText(2131886477);
				} else {
					attrView.setText(2131887171);
				}
			}
			layout.findViewById(R.id.path_line).setVisibility(View.VISIBLE);
			textView.setText(item.dir);
			if (MainApp.isDarkMode) {
				attrView.setTextColor(0xffa1a1a1);
				textView.setTextColor(0xfffafafa);
			}
		}
		// 시간 정보
		if (item.time > 0) {
			layout.findViewById(R.id.time_line).setVisibility(View.VISIBLE);
			TextView textView = layout.findViewById(R.id.time_view);
			textView.setText(MainUtil.formatDate(item.time, "yyyy.MM.dd  hh:mm:ss a"));
			if (MainApp.isDarkMode) {
				TextView attrView = layout.findViewById(R.id.time_attr_view);
				attrView.setTextColor(0xffa1a1a1);
				textView.setTextColor(0xfffafafa);
			}
		}
		// 레이아웃 설정
		setContentView(layout);
	}

	@Override
	public void dismiss() {
		active = false;
		// After a first dismiss context is null, so later calls only reset active and return
		// without calling super.dismiss.
		if (context == null) {
			return;
		}
		// Glide targets are cleared before glideRequests is nulled, so loads in flight stop
		// writing into iconView and subImage.
		if (glideRequests != null) {
			if (iconView != null) {
				glideRequests.clear(iconView);
			}
			if (subImage != null) {
				glideRequests.clear(subImage);
			}
			glideRequests = null;
		}
		if (layout != null) {
			layout.release();
			layout = null;
		}
		if (mainImage != null) {
			mainImage.release();
			mainImage = null;
		}
		if (subImage != null) {
			subImage.release();
			subImage = null;
		}
		if (coverView != null) {
			coverView.release();
			coverView = null;
		}
		if (listLoader != null) {
			listLoader.release();
			listLoader = null;
		}
		// Nulling these makes pending posted runnables and listener callbacks hit their null
		// checks and return.
		activity = null;
		context = null;
		item = null;
		imageFrame = null;
		iconView = null;
		imageUrl = null;
		imageDrawable = null;
		super.dismiss();
	}

	/**
	 * Set on the first failed load that had an imageUrl. Because it is never reset and is shared
	 * by both load methods, there is at most one retry per dialog, and that retry passes null as
	 * the URL argument.
	 */
	public boolean urlFailed;
	public void loadImage() {
		if (mainImage == null || item == null) {
			return;
		}
		// Without a title no URL can be built, so only the default icon shows.
		if (TextUtils.isEmpty(item.title)) {
			mainImage.setDefaultIcon(item.iconType, item.iconRes);
			mainImage.setVisibility(View.VISIBLE);
			imageFrame.setVisibility(View.VISIBLE);
			return;
		}
		mainImage.setDefaultIcon(item.iconType, item.iconRes);
		mainImage.setVisibility(View.VISIBLE);
		imageFrame.setVisibility(View.VISIBLE);
		// The file name taken from the title decides whether the PictureDrawable path is used.
		String path = MainUtil.getFileName(item.title, null, null);
		// PictureDrawable 로 로딩
		if (Compress.isPictureFile(path)) {
			loadPictureDrawable();
			return;
		}
		RequestListener<Drawable> listener =
				new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model,
							Target<Drawable> target, boolean isFirstResource) {
						// Retries once, posted to the UI thread, only when a URL was built and no
						// retry has happened yet.
						if (imageUrl != null &&
								!urlFailed) {
							if (iconView != null) {
								urlFailed = true;
								iconView.post(
										new Runnable
												() {
											@Override
											public void run() {
												loadImage();
											}
										});
							}
						}
						return true;
					}
					@Override
					public boolean onResourceReady(Drawable resource, Object model,
							Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if (glideRequests == null
								|| mainImage == null) {
							return false;
						}
						imageDrawable = resource;
						mainImage.setVisibility(View.GONE);
						subImage.setVisibility(View
								.VISIBLE);
						subImage.post(new Runnable() {
							@Override
							public void run() {
								if (item == null
										|| glideRequests
										== null
										||
										imageDrawable
												== null
										||
										subImage ==
												null) {
									return;
								}
								glideRequests.clear(iconView);
								// This reload uses imageUrl, whereas the constructor's fileType 1
								// path reloads item.path.
								glideRequests.load(imageUrl)
										.placeholder(imageDrawable)
										.into(subImage);
							}
						});
						return false;
					}
				};
		iconView.setVisibility(View.INVISIBLE);
		// The first try passes the title as the second argument to getGlideUrl; the retry passes
		// null.
		path = null;
		if (urlFailed) {
			boolean debug = MainConst.DEBUG;
		} else {
			path = item.title;
		}
		imageUrl = MainUtil.getGlideUrl(item.title, path);
		if (glideRequests == null) {
			glideRequests = GlideApp.with(activity);
		}
		glideRequests.load(imageUrl).listener(listener)
				.into(iconView);
	}

	/**
	 * Items with the address row, and type 29 items with listType 8, get a square of
	 * MainApp.ICON_SIZE. Others are 140dp tall with width from the aspect ratio. For example, a
	 * 400x300 bitmap at 420px height (3x density) gets 560px width.
	 */
	public void resizeImage(Bitmap bitmap) {
		if (!MainUtil.isValidBitmap(bitmap)) {
			return;
		}
		if(mainImage == null) {
			return;
		}
		FrameLayout.LayoutParams iLayoutParams = (FrameLayout.LayoutParams) mainImage.getLayoutParams();
		if(iLayoutParams == null) {
			return;
		}
		if (useUrl || (type == 29 && item.listType == 8)) {
			mainImage.setIconSmall(true);
			iLayoutParams.width = iLayoutParams.height = MainApp.ICON_SIZE;
		} else {
			iLayoutParams.height = Math.round(MainUtil.dpToPx(context, 140));
			// The float cast avoids integer division: 400 / 300 as ints gives 1, which would yield
			// a 420px width instead of 560px.
			iLayoutParams.width = Math.round((float) bitmap.getWidth() /
					bitmap.getHeight() * iLayoutParams.height);
		}
	}

	/**
	 * Works like loadImage but requests a PictureDrawable and renders subImage with a software
	 * layer. It loads imageUrl when getGlideUrl returns one and item.path otherwise, passing null
	 * as the URL argument on the retry.
	 */
	public void loadPictureDrawable() {
		RequestListener<PictureDrawable> listener =
				new RequestListener<PictureDrawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model,
							Target<PictureDrawable> target, boolean isFirstResource) {
						if (imageUrl != null &&
								!urlFailed) {
							if (iconView != null) {
								urlFailed = true;
								iconView.post(new Runnable
										() {
											@Override
											public void run() {
												// The retry re-checks the fields because dismiss may
												// have run since the failure.
												if (iconView == null || item == null) {
													return;
												}
												loadPictureDrawable();
											}
										});
							}
						}
						return true;
					}
					@Override
					public boolean onResourceReady(PictureDrawable resource, Object model,
							Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
						if (glideRequests == null ||
								mainImage == null) {
							return false;
						}
						imageDrawable = resource;
						mainImage.setVisibility(View.GONE);
						// A Picture is drawn through a software layer, since hardware-accelerated
						// canvases on older Android versions do not support drawing a Picture.
						subImage.setLayerType(View
								.LAYER_TYPE_SOFTWARE,
								null);
						subImage.setVisibility(View
								.VISIBLE);
						subImage.post(new Runnable() {
							@Override
							public void run() {
								if (item == null || glideRequests ==
										null || imageDrawable == null ||
										subImage == null) {
									return;
								}
								glideRequests.clear(
										iconView);
								// Same source choice as the first load: imageUrl if one was built,
								// else item.path.
								if (imageUrl != null) {
									glideRequests
											.as(PictureDrawable.class)
											.load(imageUrl)
											.placeholder(imageDrawable)
											.into(subImage);
								} else {
									glideRequests
											.as(PictureDrawable.class)
											.load(item.path)
											.placeholder(imageDrawable)
											.into(subImage);
								}
							}
						});
						return false;
					}
				};
		iconView.setVisibility(View.INVISIBLE);
		String url = item.title;
		if (urlFailed) {
			boolean debug = MainConst.DEBUG;
			url = null;
		}
		imageUrl = MainUtil.getGlideUrl(item.title, url);
		if (glideRequests == null) {
			glideRequests = GlideApp.with(activity);
		}
		if (imageUrl != null) {
			glideRequests.as(PictureDrawable.class)
					.load(imageUrl)
					.listener(listener)
					.into(iconView);
		} else {
			glideRequests.as(PictureDrawable.class)
					.load(item.path)
					.listener(listener)
					.into(iconView);
		}
	}
}
