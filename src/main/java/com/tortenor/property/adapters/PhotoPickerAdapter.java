/*
 * Holds a short strip of picked media as PhotoItem tiles: photos, links and voice clips, usually
 * ending with a camera tile built from a drawable. New items are inserted just before the last
 * tile so that the camera tile stays at the end, and most add methods trim the list back to five
 * entries. remove puts the camera tile back after a trim has dropped it. getPhotos, getLinks and
 * getVoices each pull out the items of one type. bindPhoto loads a drawable for camera and voice
 * tiles and the path for the others.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends
		InflatingBaseAdapter {

	/**
	 * Tile types stored in PhotoItem.type; bindPhoto and the getters branch on them.
	 */
	public static final int TYPE_PHOTO = 0;
	public static final int TYPE_CAMERA = 1;
	public static final int TYPE_LINK = 2;
	public static final int TYPE_VOICE = 3;


	/**
	 * The camera tile. It is null when the context-only constructor is used, and then nothing is
	 * appended again on removal.
	 */
	private PhotoItem defaultItem;
	/**
	 * Set only by the three-argument constructor and only returned by getPosition; it is 0
	 * otherwise.
	 */
	private int mPosition;
	private ArrayList<PhotoItem> items = new ArrayList<>(5);

	public int getPosition() {
		return mPosition;
	}

	public PhotoPickerAdapter(Context context) {
		super(context);
	}

	public PhotoPickerAdapter(Context context, @android.support.annotation.DrawableRes int defaultItemRes) {
		super(context);
		defaultItem = new PhotoItem(defaultItemRes, TYPE_CAMERA);
		items.add(defaultItem);
	}

	public PhotoPickerAdapter(Context context, @android.support.annotation.DrawableRes int defaultItemRes, int position) {
		super(context);
        defaultItem = new PhotoItem(defaultItemRes, TYPE_CAMERA);
		mPosition = position;
		items.add(defaultItem);
	}

	public void addRecentText(String filePath) {
		// Inserting at size-1 keeps the last tile last. Example: camera plus four photos is five
		// items; a new photo goes to index 4, the camera moves to index 5, and the trim removes
		// it, leaving five photos. From then on each add removes the tile at index 5, which is the
		// photo that was last.
		items.add(items.size() == 0 ? 0 : items.size() - 1, new PhotoItem(filePath, TYPE_PHOTO));
		if (items.size() > 5) {
			items.remove(5);
		}
		notifyDataSetChanged();
	}

	public void addSingleText(String filePath) {
		// Keeps one item. [camera] becomes [photo, camera], and the trim at index 1 drops the
		// camera; on the next call the new photo goes to index 0 and the older one is removed.
		items.add(items.size() == 0 ? 0 : items.size() - 1, new PhotoItem(filePath, TYPE_PHOTO));
		if (items.size() > 1) {
			items.remove(1);
		}
		notifyDataSetChanged();
	}

    public void addText(String path, boolean isReplace) {
        // Unlike the other add methods, this one applies no size cap.
        items.add(items.size() == 0 ? 0 : items.size() - 1, new PhotoItem(path, TYPE_PHOTO));
        notifyDataSetChanged();
    }

	public void addLinkItem(String link) {
		items.add(items.size() == 0 ? 0 : items.size() - 1, new PhotoItem(link, TYPE_LINK));
		if (items.size() > 5) {
			items.remove(5);
		}
		notifyDataSetChanged();
	}

    public void addVoiceItem(String voicePath) {
        items.add(items.size() == 0 ? 0 : items.size() - 1, new PhotoItem(R.drawable.voice_playing_f3, voicePath, TYPE_VOICE));
        if (items.size() > 5) {
            items.remove(5);
        }
        notifyDataSetChanged();
    }

	public void removeAt(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		items.remove(position);
		// At least one item must remain after the removal, because get on an empty list throws
		// IndexOutOfBoundsException. If the last tile is no longer the camera, a trim has dropped
		// it and it is appended again.
		PhotoItem last = items.get(items.size() - 1);
		if (defaultItem == null || last == null || last.getType() == TYPE_CAMERA) {
		} else  {
			items.add(defaultItem);
		}
		notifyDataSetChanged();
	}

    public void removeAtKeepDefault(int position) {
        items.remove(position);
        // Unlike remove, this appends defaultItem without checking whether the last tile is
        // already the camera.
        if (defaultItem != null) {
            items.add(defaultItem);
        }
        notifyDataSetChanged();
    }

	public List<PhotoItem> getLinks() {
		List<PhotoItem> links = new ArrayList<>();
		for (PhotoItem item : items) {
			if (item.getType() == TYPE_LINK) {
				links.add(item);
			}
		}
		return links;
	}

	public List<PhotoItem> getPhotos() {
		List<PhotoItem> links = new ArrayList<>();
		for (PhotoItem item : items) {
			if (item.getType() == TYPE_PHOTO) {
				links.add(item);
			}
		}
		return links;
	}

    public List<PhotoItem> getVoices() {
        List<PhotoItem> links = new ArrayList<>();
        for (PhotoItem item : items) {
            // Voice items with a null or empty path are left out.
            if (item.getType() == TYPE_VOICE && !TextUtils.isEmpty(item.getPath())) {
                links.add(item);
            }
        }
        return links;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	public PhotoItem getItemAt(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.row_simple_image_item, container, false);
    }

    public void bindPhoto(PhotoItem item, int position, View view) {
			  // Camera and voice tiles load their drawable id; photo and link tiles load their
			  // path. The view must be the ImageView root of row_simple_image_item.
			  com.bumptech.glide.Glide.with(getContext())
						  .load(item.getType() == TYPE_CAMERA || item.getType() == TYPE_VOICE
							  ? item.getResId() : item.getPath())
							  .centerCrop()
							  .crossFade()
							  .into((ImageView) view);
   }

	@Override
	public void bindView(Object datum, int position, View view) {
		bindPhoto((PhotoItem) datum, position, view);
	}

	/**
	 * One tile: resource holds a drawable id, path holds a file path or link text, and type holds
	 * one of the TYPE_ constants.
	 */
	public static class PhotoItem {
		private int resource;
		private String path;
		private int type;

		public PhotoItem() {

		}

		public PhotoItem(@android.support.annotation.DrawableRes int resource, int type) {
			this.resource = resource;
			this.type = type;
		}

        public PhotoItem(@android.support.annotation.DrawableRes int resource, String path, int type) {
            this.resource = resource;
            this.path = path;
            this.type = type;
        }

		public PhotoItem(String path, int type) {
			this.path = path;
			this.type = type;
		}

		public int getResId() {
			return resource;
		}

		public void setResource(@android.support.annotation.DrawableRes int resource) {
			this.resource = resource;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
