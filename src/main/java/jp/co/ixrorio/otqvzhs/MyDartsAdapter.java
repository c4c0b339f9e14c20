/*
 * Fills a list of dart slots from MyDartsBindData, one row per item: locked slots show a lock,
 * unlocked ones a numbered button, a thumbnail, and active, equipped or new markers. Rows reuse
 * views through a ViewHolder, so each call first hides all parts and then shows only those the
 * item needs. Thumbnails are decoded on demand and held in a per-id soft-reference cache, which
 * recycle() frees. Button taps are posted to the main looper and delivered to the listener set by
 * setListener, while setHideNumber blanks the trailing slots.
 */
package jp.co.ixrorio.otqvzhs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.MasterDataDarts;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.api.Log;

/**
 * MyDartsActivity
 * 
 */

public class MyDartsAdapter extends ArrayAdapter<MyDartsBindData> implements GameDataConst, SDartsConst {

	private final LayoutInflater inflater;
	/**
	 * A value of 0 disables hiding; a positive value n blanks every position from n on.
	 */
	private int hideNumber;
	private final int layoutResourceId;
	/**
	 * Keyed by dart id; entries may be cleared by the garbage collector and are then rebuilt in
	 * getView.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> thumbnails; /* キャッシュ */
	private onClickDartListener listener = null;

	public interface onClickDartListener {
		void onClickDart(int no, boolean isSelectable);
	}
	
	/*****************************************
	 * Adapter
	 * 
	 ****************************************/
	public MyDartsAdapter(Context context, int layoutResourceId, List<MyDartsBindData> objects) {

		super(context, layoutResourceId, objects);

		inflater = LayoutInflater.from(context);
		this.layoutResourceId = layoutResourceId;
		thumbnails = new HashMap<Integer, SoftReference<Bitmap>>();
	}
	
	public void setListener(onClickDartListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutResourceId, null);

			holder.lock = (ImageView) convertView.findViewById(R.id.image_darts_lock);
			holder.activeDart = (ImageView) convertView.findViewById(R.id.image_mydarts_active);
			holder.dartBtn = (Button) convertView.findViewById(R.id.btn_mydarts);
			holder.dartNo = (TextView) convertView.findViewById(R.id.text_dart_no);
			holder.dartIcon = (ImageView) convertView.findViewById(R.id.image_dart_thumbnail);
			holder.dartStatus = (ImageView) convertView.findViewById(R.id.image_dart_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// まずは全部消す
		hideAll(holder);

		// 隠したいスロットらしきもの
		if (hideNumber > 0 && hideNumber <= position) {
			// With hideNumber 10, positions 10 and up return an empty recycled row, while
			// positions 0 to 9 are filled normally.
			return convertView;
		}

		final MyDartsBindData bindData = getItem(position);

		final MasterDataDarts dart = bindData.dart;

		// ロック
		if (!bindData.isSelectable && !bindData.isAppeared) {
			// A slot is locked only when the dart is neither selectable nor appeared; a dart that
			// has appeared but is not selectable gets a grey button instead.
			holder.lock.setVisibility(View.VISIBLE);
		}
		// 選択可能
		else {
			holder.dartNo.setVisibility(View.VISIBLE);
			// The id is shown with two digits, e.g. 7 becomes 07.
			holder.dartNo.setText(String.format("%02d", dart.m_nId));
			holder.dartBtn.setVisibility(View.VISIBLE);
			if (bindData.isSelectable) {
				holder.dartNo.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
				holder.dartBtn.setBackgroundResource(R.drawable.selectable_dart_button_stateful);
			} 
			else {
				holder.dartNo.setTextColor(getContext().getResources().getColor(R.color.text_color_glay));
				holder.dartBtn.setBackgroundResource(R.drawable.unselectable_dart_button_stateful);
			}
			holder.dartBtn.setPressed(false);
			// The listener is read when the posted runnable runs, so it must be set before a row
			// is tapped; the callback gets the dart id and whether the dart is selectable.
			holder.dartBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Handler handler = new Handler(getContext().getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onClickDart(dart.m_nId, bindData.isSelectable);
						}
					});

					v.invalidate();
				}
			});

			holder.dartIcon.setVisibility(View.VISIBLE);

			// キャッシュ上にサムネイルが無い場合
			SoftReference<Bitmap> cachedRef = thumbnails.get(dart.m_nId);
			// A missing entry, a cleared reference or a recycled bitmap all count as a cache miss.
			Bitmap cached = (null == cachedRef) ? null : cachedRef.get();
			if (null == cached || cached.isRecycled()) {
				Log.d(getClass().getSimpleName(), "thumbnail is null[" + dart.m_nId + "]");

				// ダーツサムネイルの表示
				int resId = Utils.str2drawableID(getContext(), String.format("thumbnail_dart%s", dart.m_szImageId));
				// If the name resolves to no decodable image, tmp is null, so the row shows no
				// thumbnail and nothing is cached.
				Bitmap tmp = BitmapFactory.decodeResource(getContext().getResources(), resId);

				if (null != tmp) {
					// 選択不可能な場合はグレーアウト
					if (!bindData.isSelectable)
						tmp = Utils.maskingDartsThumbnail(tmp);

					final Bitmap icon = Utils.arrangeBitmap(tmp, 30, 0.44f, 0.44f);

					// The cache stores the final icon, including any grey-out, keyed only by id,
					// so later rows for the same id reuse whichever look was cached first.
					thumbnails.put(dart.m_nId, new SoftReference<Bitmap>(icon));
					holder.dartIcon.setImageBitmap(icon);
				}
			}
			// サムネイルあり
			else {
				holder.dartIcon.setImageBitmap(cached);
			}

			if (bindData.isActive)
				holder.activeDart.setVisibility(View.VISIBLE);

			// 使用中だったら
			if (bindData.isEquipDart) {
				// Equipped takes priority over new; the new marker appears only on selectable
				// darts.
				holder.dartStatus.setVisibility(View.VISIBLE);
				holder.dartStatus.setImageResource(R.drawable.mydarts_icon_use);
			}
			// 新着ダーツ
			else if (bindData.isNewDart && bindData.isSelectable) {
				holder.dartStatus.setVisibility(View.VISIBLE);
				holder.dartStatus.setImageResource(R.drawable.mydarts_icon_new);
			}
		}

		// convertviewを無効化してget
		convertView.invalidate();

		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView lock;
		public Button dartBtn;
		public TextView dartNo;
		public ImageView dartIcon;
		public ImageView dartStatus;
		public ImageView activeDart;

	}

	@Override
	public boolean isEnabled(int position) {
		// Rows themselves are never clickable; taps reach only the inner button.
		return false;
	}

	public void recycle() {
		// Frees every cached bitmap and empties the cache; afterwards getView decodes thumbnails
		// again on demand.
		for (int key : thumbnails.keySet()) {
			Bitmap icon = thumbnails.get(key).get();
			if (null != icon) {
				Log.d(getClass().getSimpleName(), "thumbnail recycle[" + key + "]");
				icon.recycle();
			}
		}
		thumbnails.clear();
	}

	/**
	 * Resets every part to GONE so a recycled row carries nothing over from its previous item.
	 */
	private void hideAll(ViewHolder holder) {
		holder.lock.setVisibility(View.GONE);
		holder.dartBtn.setVisibility(View.GONE);
		holder.activeDart.setVisibility(View.GONE);

		holder.dartIcon.setVisibility(View.GONE);
		holder.dartStatus.setVisibility(View.GONE);

		holder.dartNo.setVisibility(View.GONE);
	}

	public void setHideNumber(int i) {
		hideNumber = i;
	}
}
