/*
 * Browses a Google Drive folder tree in a full dialog and returns the path of a picked ".dat" file
 * through the path-change listener. ListTask loads a folder on a background thread: it resolves
 * the folder id, pages through the Drive file list and builds ChildItem rows. It records each
 * path-to-id pair in DataGdrive, sorts the rows, then adds a ".." row and, for long lists, a
 * footer row. Its onSuccess hands the rows to the adapter and sets currentPath. SortTask re-sorts
 * a copy of the shown rows while keeping those two special rows in place. Starting either task
 * sets failed on the one it replaces; dismiss flags both, closes child dialogs, releases every
 * view and nulls all references.
 */
package com.mycompany.app.dialog;

import app.FileNameUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.gdrive.DataGdrive;
import com.mycompany.app.gdrive.GdriveAdapter;
import com.mycompany.app.gdrive.GdriveManager;
import com.mycompany.app.gdrive.GdriveManager.ServerFile;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem.ChildItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.setting.SettingBackup;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyFadeImage;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.view.MyScrollBar;
import com.mycompany.app.view.MyStatusRelative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DialogListGdrive extends Dialog {
	/**
	 * Cleared at the start of dismiss so dispatchTouchEvent drops all later input.
	 */
	public boolean isActive;
	public Context context;
	public MainActivity activity;
	public DialogPrintPage.PathChangeListener pathListener;
	public GdriveManager gdriveManager;

	/**
	 * Preference key passed to PrefUtil and DialogSetSort for the thumbnail, info and sort
	 * settings of this list.
	 */
	public final int prefId;
	public MyStatusRelative rootView;
	public MyButtonImage closeButton;
	public TextView titleText;
	public MyButtonImage refreshButton;
	public MyButtonImage menuButton;
	public MyRecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public MyScrollBar scrollBar;
	public MyFadeImage emptyImage;
	public MyCoverView coverView;
	public PopupMenu popupMenu;

	public GdriveAdapter adapter;
	/**
	 * Non-null while a folder load is running; the refresh and menu buttons do nothing until it
	 * clears.
	 */
	public ListTask listTask;
	/**
	 * Starts as "/" in the constructor and otherwise changes only in ListTask.onSuccess, so a load
	 * that never succeeds keeps the previous folder for refresh and back navigation.
	 */
	public String currentPath;
	public SortTask sortTask;
	public DialogSetSort sortDialog;
	public MyDialogBottom bottomDialog;

	public DialogListGdrive(SettingBackup settingBackup, GdriveManager manager,
							DialogPrintPage.PathChangeListener listener) {
		super(settingBackup, 2131951916);
		isActive = true;
		prefId = 40;
		if (PrefPdf.useWindowMode) {
			MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
		}

		this.activity = settingBackup;
		context = getContext();
		this.pathListener = listener;
		this.gdriveManager = manager;
		// 컨트롤 뷰 생성
		rootView = (MyStatusRelative) View.inflate(context, 2131492961, null);
		closeButton = rootView.findViewById(R.id.close_view);
		titleText = rootView.findViewById(R.id.title_view);
		refreshButton = rootView.findViewById(R.id.refresh_view);
		menuButton = rootView.findViewById(R.id.menu_view);
		recyclerView = rootView.findViewById(R.id.list_view);
		scrollBar = rootView.findViewById(R.id.scroll_view);
		emptyImage = rootView.findViewById(R.id.empty_view);
		coverView = rootView.findViewById(R.id.cover_view);
		if (MainApp.isDarkMode) {
			closeButton.setImageResource(2131231493);
			titleText.setTextColor(-328966);
			refreshButton.setImageResource(2131231771);
			refreshButton.setBgPreColor(-12632257);
			menuButton.setImageResource(2131231691);
			menuButton.setBgPreColor(-12632257);
			recyclerView.setBackgroundColor(-14606047);
		} else {
			closeButton.setImageResource(2131231492);
			titleText.setTextColor(-16777216);
			refreshButton.setImageResource(2131231768);
			refreshButton.setBgPreColor(-2039584);
			menuButton.setImageResource(2131231688);
			menuButton.setBgPreColor(-2039584);
			recyclerView.setBackgroundColor(Color.WHITE);
		}

		// 다이얼로그 설정
		rootView.setWindow(getWindow());
		// Registers the root view with the activity; dismiss undoes this with setDialogView(null,
		// false).
		this.activity.setDialogView(rootView, true);
		titleText.setText("Google Drive");

		// 항목 닫기
		closeButton.setOnClickListener(v -> dismiss());
		// 새로고침
		refreshButton.setOnClickListener(v -> {
			// Ignored while a load or sort is running, so two tasks never race to replace the
			// adapter items.
			if (listTask != null || sortTask != null) {
				return;
			}
			loadList(currentPath);
		});
		// 메뉴
		menuButton.setOnClickListener(v -> {
			if (listTask != null || sortTask != null || activity == null) {
				return;
			}
			// Only one popup at a time; its dismiss listener below clears the field so the menu
			// can open again.
			if (popupMenu != null) {
				return;
			}
			if (popupMenu != null) {
				popupMenu.dismiss();
				popupMenu = null;
			}
			if (v == null) {
				return;
			}
			if (MainApp.isDarkMode) {
				popupMenu = new PopupMenu(new ContextThemeWrapper(activity, 2131951907), v);
			} else {
				popupMenu = new PopupMenu(new ContextThemeWrapper(activity, 2131951906), v);
			}

			Menu menu = popupMenu.getMenu();
			// Item ids 0, 1 and 2 select the cases in the click switch: open sort settings, toggle
			// thumbnails and toggle info text.
			menu.add(Menu.NONE, 0, Menu.NONE, 2131887180);
			menu.add(Menu.NONE, 1, Menu.NONE, 2131887142).setCheckable(true)
					.setChecked(PrefUtil.isShowThumb(prefId));
			menu.add(Menu.NONE, 2, Menu.NONE, 2131887153).setCheckable(true)
					.setChecked(PrefUtil.isShowInfo(prefId));

			popupMenu.setOnMenuItemClickListener(item -> {
				switch (item.getItemId()) {
					case 0:
						if (activity == null) {
							break;
						}
						// Only one of the sort dialog and the long-press bottom sheet can be open
						// at once.
						if (sortDialog != null || bottomDialog != null) {
							break;
						}
						dismissSortDialog();
						// Runs when new sort settings are applied; it sorts a copy so the
						// background thread never changes the list the adapter is drawing.
						sortDialog = new DialogSetSort(activity, prefId, () -> {
							if (adapter == null) {
								return;
							}
							List<ChildItem> tempList = adapter.items;
							if (tempList == null || tempList.isEmpty()) {
								return;
							}
							// Flags any earlier sort so its background step returns early instead
							// of finishing.
							if (sortTask != null) {
								sortTask.failed = true;
							}
							sortTask = null;
							sortTask = new SortTask(this, new ArrayList<>(tempList));
							sortTask.execute2();
						});
						sortDialog.setOnDismissListener(dialog -> dismissSortDialog());
						sortDialog.show();
						break;
					case 1:
						if (adapter == null) {
							break;
						}
						// isChecked still holds the state from before the click, so its negation
						// is the new value; notifyDataSetChanged rebinds every row to the new
						// setting.
						PrefUtil.setShowThumb(prefId, context, !item.isChecked());
						adapter.notifyDataSetChanged();
						break;
					case 2:
						if (adapter == null) {
							break;
						}
						PrefUtil.setShowInfo(prefId, context, !item.isChecked());
						adapter.notifyDataSetChanged();
						break;
				}
				return true;
			});
			popupMenu.setOnDismissListener(menu1 -> {
				if (popupMenu != null) {
					popupMenu.dismiss();
					popupMenu = null;
				}
			});
			popupMenu.show();
		});

		// 목록 생성
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		adapter = new GdriveAdapter(new GdriveAdapter.GdriveListener() {
			@Override
			public void onItemClick(String path, boolean isDir) {
				if (recyclerView == null || pathListener == null) {
					return;
				}
				if (isDir) {
					loadList(path);
					return;
				} else if (TextUtils.isEmpty(path)) {
					recyclerView.scrollToPosition(0);
					// Posted so the scroll bar is measured after the scroll has been applied.
					recyclerView.post(() -> {
						if (scrollBar != null) {
							scrollBar.refresh();
						}
					});
					return;
				}
				String ext = MainUtil.getExtension(path);
				// The extension must equal "dat" exactly; any other file only shows a toast and
				// the dialog stays open.
				if (!"dat".equals(ext)) {
					MainUtil.showToast(context, 2131886607);
					return;
				}
				// The listener gets the path built by ListTask, such as "/docs/a.dat", and the
				// dialog then closes itself.
				pathListener.onPathChanged(path);
				dismiss();
			}

			@Override
			public void onItemLongClick(int position, ChildItem item) {
				if (activity == null) {
					return;
				}
				if (sortDialog != null || bottomDialog != null) {
					return;
				}
				dismissBottomDialog();
				View bottomView = View.inflate(context, 2131492934, null);
				MyDialogLinear bottomBody = bottomView.findViewById(R.id.apply_view);
				MyRoundImage iconView = bottomView.findViewById(R.id.icon_view);
				TextView titleView = bottomView.findViewById(2131297163);
				MyLineText deleteView = bottomView.findViewById(R.id.info_text);
				if (MainApp.isDarkMode) {
					titleView.setTextColor(-328966);
					deleteView.setTextColor(-328966);
					deleteView.setBackgroundResource(2131232051);
				} else {
					titleView.setTextColor(-16777216);
					deleteView.setTextColor(-14784824);
					deleteView.setBackgroundResource(2131232050);
				}
				iconView.setDefaultIcon(item.iconColor, item.iconType);
				titleView.setText(item.name);

				deleteView.setOnClickListener(view -> {
					if (gdriveManager == null) {
						return;
					}
					// The sheet shows progress while deleteFile runs on a new thread; the result
					// comes back to the UI thread through recyclerView.post.
					bottomBody.showProgress(true);
					new Thread() {
						public void run() {
							// Fields are read again inside the thread because dismiss may have
							// nulled them while the sheet was open.
							final GdriveManager manager = gdriveManager;
							if (manager == null) {
								return;
							}
							final boolean removed = manager.deleteFile(item.path);
							View view = recyclerView;
							if (view == null) {
								return;
							}
							view.post(() -> {
								if (adapter == null) {
									return;
								}
								if (removed) {
									// The position was captured at long-press time, so it is
									// range-checked against the current list before removal.
									if (adapter.items != null && position >= 0 &&
											position < adapter.items.size()) {
										ChildItem tempItem = adapter.items.remove(position);
										if (tempItem != null) {
											adapter.notifyDataSetChanged();
										}
									}
									// The empty-state image follows the list after a removal.
									if (adapter.items == null || adapter.items.isEmpty()) {
										emptyImage.setVisibility(View.VISIBLE);
									} else {
										emptyImage.setVisibility(View.GONE);
									}
								} else {
									MainUtil.showToast(context, 2131886470);
								}
								// The sheet is closed after both success and failure.
								dismissBottomDialog();
							});
						}
					}.start();
				});

				bottomDialog = new MyDialogBottom(activity);
				bottomDialog.setContentView(bottomView);
				bottomDialog.setOnDismissListener(dialog -> dismissBottomDialog());
				bottomDialog.show();
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The divider appears once the list is scrolled away from its top, and the scroll bar gets
		// the first visible position and total row count.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (recyclerView == null || layoutManager == null) {
					return;
				}
				int offset = recyclerView.computeVerticalScrollOffset();
				if (offset > 0) {
					recyclerView.showDivider();
				} else {
					recyclerView.hideDivider();
				}
				scrollBar.updateItems(layoutManager.findFirstVisibleItemPosition(), adapter.getItemCount());
			}
		});
		// 스크롤바 설정
		scrollBar.setListener(new MyScrollBar.ScrollBarListener() {
			@Override
			public void onScrollTo(int x) {
				if (layoutManager == null) {
					return;
				}
				layoutManager.scrollToPositionWithOffset(x, 0);
			}

			@Override
			public int getScrollOffset() {
				if (recyclerView == null) {
					return 0;
				}
				return recyclerView.computeVerticalScrollOffset();
			}

			@Override
			public int getScrollRange() {
				if (recyclerView == null) {
					return 0;
				}
				return recyclerView.computeVerticalScrollRange();
			}

			@Override
			public int getScrollExtent() {
				if (recyclerView == null) {
					return 0;
				}
				return recyclerView.computeVerticalScrollExtent();
			}

			@Override
			public void onScrollDone() {
			}
		});

		// 대화 상자 시작
		setCanceledOnTouchOutside(false);
		setContentView(rootView);

		// The first load always starts at the Drive root.
		currentPath = "/";
		loadList(currentPath);
	}

	/**
	 * Flags any running load, then starts a new one whose constructor shows the cover view at
	 * once.
	 */
	public final void loadList(String path) {
		if (listTask != null) {
			listTask.failed = true;
		}
		listTask = null;
		listTask = new ListTask(this, path);
		listTask.execute2();
	}

	/**
	 * Safe to call more than once; the field is always cleared, so the dismiss listener calling
	 * back in is harmless.
	 */
	public final void dismissBottomDialog() {
		if (bottomDialog != null && bottomDialog.isShowing()) {
			bottomDialog.dismiss();
		}
		bottomDialog = null;
	}

	/**
	 * Same pattern as dismissBottomDialog for the sort dialog.
	 */
	public final void dismissSortDialog() {
		if (sortDialog != null && sortDialog.isShowing()) {
			sortDialog.dismiss();
		}
		sortDialog = null;
	}

	@Override
	public final void dismiss() {
		isActive = false;
		if (context == null) {
			return;
		}

		// Tasks are only flagged, not stopped; their callbacks reach the dialog through a weak
		// reference and find the views nulled.
		if (listTask != null) {
			listTask.failed = true;
		}
		listTask = null;
		if (sortTask != null) {
			sortTask.failed = true;
		}
		sortTask = null;
		dismissSortDialog();
		dismissBottomDialog();

		if (popupMenu != null) {
			popupMenu.dismiss();
			popupMenu = null;
		}
		if (closeButton != null) {
			closeButton.release();
			closeButton = null;
		}
		if (refreshButton != null) {
			refreshButton.release();
			refreshButton = null;
		}
		if (menuButton != null) {
			menuButton.release();
			menuButton = null;
		}
		if (recyclerView != null) {
			recyclerView.release();
			recyclerView = null;
		}
		if (adapter != null) {
			adapter.items = null;
			adapter.listener = null;
			adapter = null;
		}
		if (scrollBar != null) {
			scrollBar.release();
			scrollBar = null;
		}
		if (emptyImage != null) {
			emptyImage.release();
			emptyImage = null;
		}
		if (coverView != null) {
			coverView.release();
			coverView = null;
		}
		if (activity != null) {
			activity.setDialogView(null, false);
			activity = null;
		}

		context = null;
		pathListener = null;
		gdriveManager = null;
		rootView = null;
		titleText = null;
		layoutManager = null;
		currentPath = null;
		super.dismiss();
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isActive) {
			return false;
		}
		try {
			return super.dispatchTouchEvent(ev);
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public final void onBackPressed() {
		if (TextUtils.isEmpty(currentPath) || "/".equals(currentPath)) {
			dismiss();
			return;
		}
		loadList(MainUtil.getParentPath(null, currentPath));
	}

	/**
	 * Background folder loader. It holds the dialog weakly so a running load does not keep a
	 * dismissed dialog alive.
	 */
	public static class ListTask extends MyAsyncTask
	{
		public final WeakReference<DialogListGdrive> dialogRef;
		public String path;
		public ArrayList<ChildItem> results;

		public ListTask(DialogListGdrive dialog, String path) {
			dialogRef = new WeakReference<>(dialog);
			dialog = dialogRef.get();
			if (dialog == null) {
				return;
			}
			this.path = path;
			MyCoverView coverView = dialog.coverView;
			if (coverView != null) {
				coverView.show(true);
			}
		}

		@Override
		public final void runInBackground() {
			if (dialogRef == null) {
				return;
			}
			DialogListGdrive dialog = dialogRef.get();
			if (dialog == null || failed) {
				return;
			}
			// Slashes are trimmed and exactly one leading slash is added; an empty result becomes
			// the root "/".
			path = MainUtil.trimSlash(path);
			if (TextUtils.isEmpty(path)) {
				path = "/";
			} else {
				path = "/" + path;
			}
			// results is set before the manager check, so onSuccess always gets a list, even an
			// empty one, once this line runs.
			results = new ArrayList<>();
			final GdriveManager manager = dialog.gdriveManager;
			if (manager == null) {
				return;
			}

			String folderId = manager.getFolderId(path, true);
			List<File> fileList = null;
			if (!TextUtils.isEmpty(folderId) && manager.drive != null) {
				try {
					fileList = new ArrayList<>();
					String pageToken = null;
					// Drive files.list returns results in pages; the query keeps direct children
					// that are not in the trash, and the fields mask limits each reply. Paging
					// ends when no next-page token is returned or the task is flagged failed.
					do {
						FileList fileListObj = manager.drive.files().list()
								.setQ("'" + folderId + "' in parents" + " and trashed=false")
								.setFields("nextPageToken, " +
										"files(id, name, thumbnailLink, modifiedTime, size, mimeType)")
								.setPageToken(pageToken)
								.execute();
						if (fileListObj.getFiles() != null) {
							fileList.addAll(fileListObj.getFiles());
						}
						pageToken = fileListObj.getNextPageToken();
					} while (!TextUtils.isEmpty(pageToken) && !failed);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ArrayList<ServerFile> fileArr = null;
			if (fileList != null && !fileList.isEmpty()) {
				fileArr = new ArrayList<>();
				for (File file : fileList) {
					ServerFile serverFile = new ServerFile();
					// Folders are recognised by the Google Drive folder MIME type.
					serverFile.isDir = file == null ? false : "application/vnd.google-apps.folder".equals(file.getMimeType());
					serverFile.id = file.getId();
					serverFile.name = file.getName();
					file.getThumbnailLink(); // 썸네일 주소
					// Size and modified time may be absent from the reply; the ServerFile defaults
					// are then kept.
					Long size = file.getSize(); // 파일 크기
					if (size != null) {
						serverFile.size = size;
					}
					DateTime modTime = file.getModifiedTime(); // 수정 시간
					if (modTime != null) {
						// DateTime.getValue gives milliseconds since the epoch.
						serverFile.time = modTime.getValue();
					}
					fileArr.add(serverFile);
				}
			}

			if (fileArr != null && !fileArr.isEmpty()) {
				for (ServerFile item : fileArr) {
					if (failed) {
						return;
					}
					String name = item.name;
					// Entries without a name get no row and no id mapping.
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					ChildItem child = new ChildItem();
					// For path "/docs" and name "a.dat", fPath becomes "/docs/" and the name is
					// joined to it by FileNameUtil.concat; a leading slash on the name is removed
					// first.
					String fPath = this.path;
					if (TextUtils.isEmpty(fPath) && TextUtils.isEmpty(name)) {
						fPath = null;
					} else {
						if (!TextUtils.isEmpty(fPath) && !fPath.endsWith("/")) {
							fPath = fPath + "/";
						}
						if (!TextUtils.isEmpty(name) && name.startsWith("/")) {
							name = name.substring(1);
						}
						if (TextUtils.isEmpty(fPath)) {
							fPath = name;
						} else if (!TextUtils.isEmpty(name)) {
							fPath = FileNameUtil.concat(fPath, name);
						}
					}
					child.path = fPath;
					child.name = item.name;

					child.time = item.time;
					child.size = item.size;
					child.isDir = item.isDir;

					child.dateText = MainUtil.getDateText(child.time);
					// The lowercased name is split at its last dot, so "Backup.Tar.DAT" gives
					// baseName "backup.tar" and ext "dat"; folders and dotless names get no
					// extension.
					String lowerName = child.name.toLowerCase(Locale.US);
					if (child.isDir) {
						child.infoText = dialog.context.getString(2131886514);
						child.baseName = lowerName;
						child.ext = null;
					} else {
						child.infoText = MainUtil.getSizeText(child.size);
						int idx = lowerName.lastIndexOf(".");
						if (idx != -1) {
							child.baseName = lowerName.substring(0, idx);
							child.ext = lowerName.substring(idx + 1);
						} else {
							child.baseName = lowerName;
							child.ext = null;
						}
					}
					MainUtil.setFileIcon(child, child.ext);
					results.add(child);

					// Stores the built path against the Drive file id in the shared DataGdrive
					// instance.
					DataGdrive.getInstance().putId(child.path, item.id);
				}
				// Sorting happens before the ".." and footer rows are added, so those stay first
				// and last.
				if (results != null && !results.isEmpty()) {
					MainUtil.sortList(results, MainUtil.makeSortInfo(0,
							PrefList.sortType, PrefList.sortOrder));
				}
			}

			// Below the root a type-1 ".." row pointing at the parent path is put first; SortTask
			// looks for this type at index 0.
			if (!"/".equals(path)) {
				ChildItem child = new ChildItem();
				child.type = 1;
				child.isDir = true;
				child.name = "..";
				child.path = MainUtil.getParentPath(null, path);
				results.add(0, child);
			}

			// The count includes the ".." row, so a subfolder with 10 files gives 11 rows and gets
			// a type-2 footer row.
			if (results != null && results.size() > 10) {
				ChildItem child = new ChildItem();
				child.type = 2;
				results.add(child);
			}
		}

		@Override
		public final void onSuccess() {
			// Runs on the UI thread and publishes the loaded rows and the new current path
			// together.
			if (dialogRef == null) {
				return;
			}
			DialogListGdrive dialog = dialogRef.get();
			if (dialog == null) {
				return;
			}
			dialog.listTask = null;
			dialog.currentPath = path;

			if (dialog.adapter != null) {
				dialog.adapter.items = results;
				dialog.adapter.notifyDataSetChanged();
			}

			MyCoverView coverView = dialog.coverView;
			if (coverView == null) {
				return;
			}
			coverView.hide(true);
			// If the cover view is already gone this is skipped, because the method returns just
			// above.
			if (results == null || results.isEmpty()) {
				dialog.emptyImage.setVisibility(View.VISIBLE);
			} else {
				dialog.emptyImage.setVisibility(View.GONE);
			}
		}

		@Override
		public final void onFailure() {
			if (dialogRef == null) {
				return;
			}
			DialogListGdrive dialog = dialogRef.get();
			if (dialog == null) {
				return;
			}
			// Only clears the field if it still points to this task, so a replaced load cannot
			// clear the load that replaced it.
			if (dialog.listTask == this) {
				dialog.listTask = null;
			}
		}
	}

	/**
	 * Re-sorts the rows already loaded, using the current sort preferences, off the UI thread.
	 */
	public static class SortTask extends MyAsyncTask
	{
		public final WeakReference<DialogListGdrive> dialogRef;
		public List<ChildItem> items;

		public SortTask(DialogListGdrive dialog, List<ChildItem> list) {
			dialogRef = new WeakReference<>(dialog);
			dialog = dialogRef.get();
			if (dialog == null) {
				return;
			}
			items = list;
			MyCoverView coverView = dialog.coverView;
			if (coverView != null) {
				coverView.show(true);
			}
		}

		@Override
		public final void runInBackground() {
			if (dialogRef == null) {
				return;
			}
			DialogListGdrive dialog = dialogRef.get();
			if (dialog == null || failed) {
				return;
			}
			if (items == null || items.isEmpty()) {
				return;
			}
			// 상위 폴더 항목과 하단 항목은 정렬에서 제외
			ChildItem dirItem = null;
			// The ".." row at index 0 and the footer at the end are taken out before sorting and
			// put back after. A list of [.., b, a, footer] becomes [.., a, b, footer] for an
			// ascending name sort.
			if (!items.isEmpty()) {
				ChildItem firstItem = items.get(0);
				if (firstItem != null && firstItem.type == 1) {
					dirItem = items.remove(0);
				}
			}
			ChildItem footerItem = null;
			if (!items.isEmpty()) {
				int count = items.size() - 1;
				ChildItem lastItem = items.get(count);
				if (lastItem != null && lastItem.type == 2) {
					footerItem = items.remove(count);
				}
			}
			if (!items.isEmpty()) {
				MainUtil.sortList(items, MainUtil.makeSortInfo(0,
						PrefList.sortType, PrefList.sortOrder));
			}
			if (dirItem != null) {
				items.add(0, dirItem);
			}
			if (footerItem != null) {
				items.add(footerItem);
			}
		}

		@Override
		public final void onSuccess() {
			if (dialogRef == null) {
				return;
			}
			DialogListGdrive dialog = dialogRef.get();
			if (dialog == null) {
				return;
			}
			// Clearing the field unlocks refresh and the menu; the sorted copy then replaces the
			// adapter list.
			dialog.sortTask = null;
			if (dialog.adapter != null) {
				dialog.adapter.items = items;
				dialog.adapter.notifyDataSetChanged();
			}
			MyCoverView coverView = dialog.coverView;
			if (coverView == null) {
				return;
			}
			coverView.hide(true);
			if (items == null || items.isEmpty()) {
				dialog.emptyImage.setVisibility(View.VISIBLE);
			} else {
				dialog.emptyImage.setVisibility(View.GONE);
			}
		}

		@Override
		public final void onFailure() {
			if (dialogRef == null) {
				return;
			}
			DialogListGdrive dialog = dialogRef.get();
			if (dialog == null) {
				return;
			}
			// The field is cleared on failure as well, so the buttons are not left locked.
			dialog.sortTask = null;
		}
	}
}
