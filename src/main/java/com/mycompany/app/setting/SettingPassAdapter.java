/*
 * Binds a list of items to rows, using each item's path as title and its user as subtitle, plus a
 * round icon and a menu button; the last adapter position is rendered instead as a "more" image
 * row. Row and menu clicks are passed to PassListListener with the clicked position, and the more
 * row calls onScrollTop. Icons come from MainListLoader's cache at bind time, or are requested
 * asynchronously, and the callback checks that the target view still belongs to the same position.
 * Each row view stores its holder as its tag, so click handlers and the load callback resolve the
 * current position through getHolderPosition instead of a position captured at bind time. The
 * items field is assigned from outside, and nothing here notifies the adapter of changes.
 */
package com.mycompany.app.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyRoundImage;

import java.util.List;

public class SettingPassAdapter extends RecyclerView.Adapter
{
    public Context context;
    public PassListListener listener;
    public MainListLoader loader;

    /**
     * Null counts as an empty list, and the last element's slot is drawn as the more row, so that
     * element's own contents are never shown.
     */
    public List<MainItem.ChildItem> items;

    public interface PassListListener
    {
        /**
         * isMenu is true when the menu button was tapped and false when the row body was tapped.
         */
        void onItemClick(int position, MainItem.ChildItem item, boolean isMenu);

        void onScrollTop();
    }

    public SettingPassAdapter(Context context, PassListListener listener)
    {
        this.context = context;
        this.listener = listener;

        loader = new MainListLoader(context, false, new MainListLoader.ListLoadListener()
        {
            @Override
            public void onLoadFail(View view, MainItem.ChildItem item)
            {
            }

            @Override
            public void onLoadDone(MainItem.ChildItem item, View view, Bitmap bitmap)
            {
                if (item == null || view == null)
                {
                    return;
                }

                // skip results for views that have been rebound to another row
                if (getHolderPosition(SettingPassAdapter.this, view) != item.position)
                {
                    return;
                }

                // The cast relies on the view being the MyRoundImage that onBindViewHolder handed
                // to loadIcon.
                MyRoundImage roundImage = (MyRoundImage) view;
                roundImage.setIconSmall(true);
                roundImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (items == null || position < 0 || position >= items.size())
        {
            return 0;
        }

        // With 5 items, positions 0 to 3 get type 0 and position 4 gets type 1, the more row.
        if (position == items.size() - 1)
        {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // This cast holds because onCreateViewHolder only ever returns PassListHolder.
        PassListHolder itemHolder = (PassListHolder) holder;

        if (items == null || position < 0 || position >= items.size())
        {
            return;
        }

        MainItem.ChildItem item = items.get(position);
        if (item == null)
        {
            return;
        }

        /* more row */
        if (itemHolder.moreImage != null)
        {
            // INVISIBLE keeps the row's height. For example, 10 items give 9 real rows and a
            // hidden more row, while 11 items make it visible.
            if (items.size() <= 10)
            {
                itemHolder.moreImage.setVisibility(View.INVISIBLE);
                return;
            }

            itemHolder.moreImage.setVisibility(View.VISIBLE);
            if (MainApp.isDarkMode)
            {
                itemHolder.moreImage.setImageResource(R.drawable.outline_more_horiz_dark_24);
                itemHolder.moreImage.setBackgroundResource(R.drawable.selector_normal_dark);
            }
            else
            {
                itemHolder.moreImage.setImageResource(R.drawable.outline_more_horiz_black_24);
                itemHolder.moreImage.setBackgroundResource(R.drawable.selector_normal);
            }
            itemHolder.moreImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onScrollTop();
                    }
                }
            });
            return;
        }

        // frame is null only for more-row holders, which the branch above has already returned
        // from.
        if (itemHolder.frame == null)
        {
            return;
        }

        /* title */
        itemHolder.frame.setTag(itemHolder);
        itemHolder.frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = getHolderPosition(SettingPassAdapter.this, v);
                // size - 1 excludes the more row. NO_POSITION (-1), which can come from a missing
                // tag or a detached holder, fails the < 0 test.
                if (items == null || position < 0 || position >= items.size() - 1)
                {
                    return;
                }

                MainItem.ChildItem item = items.get(position);
                if (item == null)
                {
                    return;
                }

                if (listener != null)
                {
                    listener.onItemClick(position, item, false);
                }
            }
        });

        itemHolder.titleView.setText(item.path);
        itemHolder.subtitleView.setText(item.user);

        itemHolder.menuButton.setTag(itemHolder);
        itemHolder.menuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = getHolderPosition(SettingPassAdapter.this, v);
                if (items == null || position < 0 || position >= items.size() - 1)
                {
                    return;
                }

                MainItem.ChildItem item = items.get(position);
                if (item == null)
                {
                    return;
                }

                if (listener != null)
                {
                    listener.onItemClick(position, item, true);
                }
            }
        });

        // The theme is read from the global flag at bind time, so rows that are already bound keep
        // their colors until they are rebound.
        if (MainApp.isDarkMode)
        {
            itemHolder.frame.setBackgroundResource(R.drawable.selector_normal_dark);
            itemHolder.titleView.setTextColor(-328966);
            itemHolder.subtitleView.setTextColor(-6184543);
            itemHolder.menuButton.setImageResource(R.drawable.outline_more_vert_dark_24);
        }
        else
        {
            itemHolder.frame.setBackgroundResource(R.drawable.selector_normal);
            itemHolder.titleView.setTextColor(-16777216);
            itemHolder.subtitleView.setTextColor(-10395295);
            itemHolder.menuButton.setImageResource(R.drawable.outline_more_vert_black_24);
        }

        /* image */
        itemHolder.image.setTag(itemHolder);
        // loader is a public field, so this guards against it being cleared after construction.
        if (loader == null)
        {
            return;
        }

        // An empty or null path skips the cache and the loader and shows only the default icon.
        if (TextUtils.isEmpty(item.path))
        {
            itemHolder.image.setDefaultIcon(-855310, R.drawable.outline_public_dark_24, item.path);
            return;
        }

        // A separate item is built for the loader so that it carries the bound position, which
        // onLoadDone compares against the view's current holder position; the list item itself is
        // left unchanged.
        MainItem.ChildItem newItem = new MainItem.ChildItem();
        newItem.id = item.id;
        newItem.type = 31;
        newItem.itemType = 11;
        newItem.path = item.path;
        newItem.position = position;

        // On a cache hit the bitmap is shown immediately. Otherwise the default icon acts as a
        // placeholder until the load completes, and it stays if the load fails, because onLoadFail
        // does nothing.
        Bitmap bitmap = MainListLoader.getCachedBitmap(context, newItem);
        if (MainUtil.isValidBitmap(bitmap))
        {
            itemHolder.image.setIconSmall(false);
            itemHolder.image.setImageBitmap(bitmap);
        }
        else
        {
            itemHolder.image.setDefaultIcon(-855310, R.drawable.outline_public_dark_24, item.path);
            loader.loadIcon(itemHolder.image, newItem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == 1)
        {
            // The more row is built in code: full width, with the height taken from
            // MainApp.itemHeight.
            ImageView moreImage = new ImageView(parent.getContext());
            moreImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            moreImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MainApp.itemHeight));
            return new PassListHolder(moreImage, viewType);
        }

        View view = UiHelper.inflate(parent, R.layout.list_setting_pass_item, parent, false);
        return new PassListHolder(view, viewType);
    }

    public static class PassListHolder extends RecyclerView.ViewHolder
    {
        public MyLineFrame frame;
        public MyRoundImage image;
        public TextView titleView;
        public TextView subtitleView;
        public MyButtonImage menuButton;

        public ImageView moreImage;

        /**
         * viewType decides which fields are filled. moreImage stays null for normal rows, and the
         * other fields stay null for the more row, which is what the null checks in
         * onBindViewHolder rely on.
         */
        public PassListHolder(View view, int viewType)
        {
            super(view);

            if (viewType == 1)
            {
                moreImage = (ImageView)view;
                return;
            }

            frame = (MyLineFrame)view;
            image = view.findViewById(R.id.setting_pass_image);
            titleView = view.findViewById(R.id.list_title);
            subtitleView = view.findViewById(R.id.list_sub);
            menuButton = view.findViewById(R.id.setting_pass_menu);
        }
    }

    /**
     * Returns the index of the last element, which is the more row's position. For 5 items that is
     * 4, and both null and empty lists give 0.
     */
    public int getLastIndex()
    {
        if (items == null)
        {
            return 0;
        }
        int lastIndex = items.size() - 1;
        if (lastIndex < 0)
        {
            return 0;
        }
        return lastIndex;
    }

    /**
     * Returns NO_POSITION when the view is null or its tag is not a PassListHolder. Otherwise it
     * returns getAdapterPosition, which can itself be NO_POSITION while the holder is detached or
     * an update is pending.
     */
    public static int getHolderPosition(SettingPassAdapter adapter, View view)
    {
        Object viewTag = view != null ? view.getTag() : null;
        PassListHolder itemHolder = viewTag instanceof PassListHolder ? (PassListHolder) viewTag : null;

        return itemHolder != null ? itemHolder.getAdapterPosition() : RecyclerView.NO_POSITION;
    }
}
