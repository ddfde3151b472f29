/*
 * Displays butlers as list rows with photo, name, department, rating, phone text and tags for
 * their service areas, and wires three actions per row. Online consult opens a single chat when
 * the chat SDK reports a login; phone opens a dialog listing the comma-separated numbers and dials
 * the chosen one; grade opens a rating screen for a result in the hosting activity. Each action
 * button carries its row position in its tag, and its handler looks the butler up again through
 * getItem, so a recycled row acts on the butler it currently shows. The call dialog and its
 * adapter live in fields that each showCallDialog call replaces.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.butler.ButlerActivity;
import com.tortenor.property.activities.butler.ButlerGradeActivity;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.entities.ButlerEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.widgets.TagCloudLayout;
import com.easemob.applib.controller.HXSDKHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ButlerAdapter extends BaseAdapter {

    private Context context;
    private List<ButlerEntity> butlers = new ArrayList<>();
    private ArrayAdapter<String> telAdapter;
    private DialogPlus dialog;

    private LayoutInflater mInflater;

    public ButlerAdapter(Context context, List<ButlerEntity> butlers) {
        this.context = context;
        this.butlers = butlers;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view, but getItem and showCallDialog still index the
        // list directly.
        return butlers != null ? butlers.size() : 0 ;
    }
    @Override
    public Object getItem(int position) {
        return butlers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.butler_item, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.butler_head_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.butler_name);
            holder.jobView = (TextView) convertView.findViewById(R.id.butler_job);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.butler_ratingBar);
            holder.consultView = (TextView) convertView.findViewById(R.id.butler_consult);
            holder.phoneView = (TextView) convertView.findViewById(R.id.butler_phone);
            holder.gradeView = (TextView) convertView.findViewById(R.id.butler_grade);
            holder.telView = (TextView) convertView.findViewById(R.id.butler_tel);
            holder.areaTextView = (TextView) convertView.findViewById(R.id.area_text);
            // Set once at inflation, so the color stays with the recycled view.
            holder.areaTextView.setTextColor(Color.GRAY);
            holder.areaLayout = (TagCloudLayout) convertView.findViewById(R.id.area_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder2) convertView.getTag();
        }

        ButlerEntity foo = (ButlerEntity) getItem(position);
        // Passed to the image loader as the square size of the photo.
        int imageSize = 80;
        CdnImageLoader.displayDipSquare(holder.photoView, foo.getPhoto(), imageSize);
        // The URL is kept in the tag so the click handler reads the photo currently bound to this
        // row.
        holder.photoView.setTag(foo.getPhoto());
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object photo = holder.photoView.getTag();
                // A null tag, from a butler with no photo URL, ends the click without opening the
                // viewer.
                if (photo == null) {
                    return;
                }
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(photo.toString());
                // Opens the image pager with the single photo URL, starting at index 0.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(context,
                        urls, 0);
                context.startActivity(intent);
            }
        });

        // String.format with no arguments returns the label unchanged; the span then colors its
        // first two characters, the label before the colon, gray while the name keeps the default
        // color.
        String name = String.format("姓名: ")+foo.getName();
        SpannableStringBuilder nameStyleName = new SpannableStringBuilder(name);
        nameStyleName.setSpan(new ForegroundColorSpan(Color.GRAY), 0 ,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameView.setText(nameStyleName);
        String job = String.format("职务: ") + foo.getDept();
        SpannableStringBuilder jobStyleName = new SpannableStringBuilder(job);
        jobStyleName.setSpan(new ForegroundColorSpan(Color.GRAY), 0 ,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.jobView.setText(jobStyleName);
        // The score must be a numeric string: parseFloat throws NumberFormatException for
        // non-numeric text and NullPointerException for null, which breaks binding of the whole
        // row.
        holder.ratingBar.setRating(Float.parseFloat(foo.getLevelscore()));
        holder.consultView.setText(R.string.action_online_consult);
        holder.phoneView.setText(R.string.action_phone);
        holder.telView.setText(foo.getTel());
        holder.gradeView.setText(R.string.action_service_grade);

        holder.consultView.setTag(position);
        holder.consultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer position set during binding, so unboxing succeeds; the
                // butler is fetched anew at click time.
                int tag = (Integer) v.getTag();
                ButlerEntity butler = (ButlerEntity) getItem(tag);
                // Chat opens only when the chat SDK is logged in; otherwise a short error toast
                // appears and nothing else happens.
                if (HXSDKHelper.getInstance().isLogined()) {
                    // The butler's telephone field is passed as the chat user id, along with the
                    // name and photo.
                    context.startActivity(ChatActivity.makeSingleChatIntent(context,
                            butler.getTelephone(), butler.getName(), butler.getPhoto()));
                } else {
                    Toast.makeText(context, "登录环信异常！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.phoneView.setTag(position);
        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // This position indexes the butlers list directly inside showCallDialog.
                showCallDialog(pos);
            }
        });

        holder.gradeView.setTag(position);
        holder.gradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // The context must be a ButlerActivity, otherwise the cast throws
                // ClassCastException. The result goes to that activity's onActivityResult.
                Intent intent = ButlerGradeActivity.makeIntent(context, (ButlerEntity) getItem(pos),pos);
                ((ButlerActivity)context).startActivityForResult(intent, ButlerActivity.REQ_CODE_SERVICE_GRADE);
            }
        });

        // Cleared first because a recycled row still holds the previous butler's area tags.
        holder.areaLayout.removeAllViews();
        if(foo.getArealist()!=null && foo.getArealist().size() > 0) {
            for (ButlerEntity.Area area : foo.getArealist()){
                TextView textView = new TextView(context);
                LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setTextColor(context.getResources().getColor(R.color.butler_area_textcolor));
                textView.setBackground(context.getResources().getDrawable(R.drawable.bg_bulter_text));
                String areaname = area.getAreaname();
                textView.setText(areaname);
                // These margins are in pixels, so spacing differs across screen densities.
                margin.setMargins(140, 20, 140, 20);
                holder.areaLayout.addView(textView, margin);
            }
        }
        else
        {
            // With no areas, a single placeholder text view is shown instead of tags.
            TextView textView = new TextView(context);
            LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setText("暂无片区");
            holder.areaLayout.addView(textView, margin);
        }
        return convertView;
    }
    public class ViewHolder2 {

        private ImageView photoView;
        private TextView nameView;
        private TextView jobView;
        private RatingBar ratingBar;
        private TextView consultView;
        private TextView phoneView;
        private TextView gradeView;
        private TextView telView;
        private TextView areaTextView;
        private TagCloudLayout areaLayout;
    }

    /**
     * Builds and shows a dialog with one row per phone number of the butler at position, plus a
     * footer holding a cancel button. A null or empty tel shows a toast instead. Picking a row
     * opens the system dialer prefilled with that number rather than placing the call.
     */
    private void showCallDialog(int position) {

        String tel = butlers.get(position).getTel();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(context, R.string.prompt_no_tel, Toast.LENGTH_SHORT).show();
            return;
        }

        // Splits on commas: "111,222" gives two rows. Empty pieces between commas, as in
        // "111,,222", stay as blank rows that do nothing but close the dialog when tapped;
        // trailing empty pieces are dropped by split.
        List<String> phones = Arrays.asList(tel.split("[,]"));
        // Replaced on every call; the item listener reads this field at click time, so it matches
        // the dialog just created.
        telAdapter = new ArrayAdapter<>(context, R.layout.row_telphone,
                R.id.phoneNumber, phones);
        ListHolder listHolder = new ListHolder();
        dialog = DialogPlus.newDialog(context)
                .setAdapter(telAdapter)
                .setContentHolder(listHolder)
                .setFooter(R.layout.row_cancel_view)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        String number = telAdapter.getItem(position);
                        if (!TextUtils.isEmpty(number)) {
                            Uri uri = Uri.parse("tel:" + number);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(uri);
                            // Needed because context may not be an activity, and starting an
                            // activity from a non-activity context without NEW_TASK can fail.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }
                        // Runs whether or not a number was dialed.
                        dialog.dismiss();
                    }
                })
                .create();
        // The cancel button is in the footer layout, so it is looked up through the holder view
        // only after create().
        dialog.getHolderView().findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
