/*
 * Shows household members and invitations in one list. The first rows are the Household entries
 * and the rest are the Invitation entries, and getItem maps a position across the two lists. Each
 * row shows an identity label, the account or phone with an alias, and either a valid date for
 * members or a state label for invitations. Member rows use the theme main color, and invitation
 * rows use textColor_A4. An invite-again button on invitation rows reports to the listener set by
 * setListener.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.Household;
import com.ralmenix.lxj.biz.bean.Invitation;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.utils.DensityUtil;

import java.util.List;

/**
 * 房产设置适配器
 */
public class HouseholdAdapter extends BaseAdapter {
    private Context context;
    private List<Household> households;
    private List<Invitation> invitations;
    /**
     * Set through setListener and called from the invite-again button, so it must be set before
     * that button is tapped.
     */
    private InvitationActionListener listener;

    public interface InvitationActionListener {
        void onInvite(Invitation invitation);
    }

    public HouseholdAdapter(Context context, List<Household> households, List<Invitation> invitations) {
        this.context = context;
        this.households = households;
        this.invitations = invitations;
    }

    @Override
    public int getCount() {
        // A null or empty list adds nothing. For example, 2 households and 3 invitations give 5
        // rows.
        int count = 0;
        if (households != null && households.size() > 0) {
            count = households.size();
        }
        if (invitations != null && invitations.size() > 0) {
            count = count + invitations.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // households is read here even when it is empty, so it must be non-null. With 2
        // households, position 3 maps to invitations.get(1).
        return i < households.size() ? households.get(i) : invitations.get(i - households.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HouseholdViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new HouseholdViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_household_manager, null);
            viewHolder.identityView = (TextView) convertView.findViewById(R.id.tv_identity);
            viewHolder.personInfoView = (TextView) convertView.findViewById(R.id.tv_personInfo);
            viewHolder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
            viewHolder.stateTipView = (TextView) convertView.findViewById(R.id.tv_state_tips);
            viewHolder.expirationView = (TextView) convertView.findViewById(R.id.tv_expirationtime);
            viewHolder.inviteAgainView = (TextView) convertView.findViewById(R.id.tv_invite_again);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HouseholdViewHolder) convertView.getTag();
        }

        String identityLabel;
        String personInfo;
        String expiration;


        if (getItem(i) instanceof Household) {

            Household household = (Household) getItem(i);
            //户主
            if (household.getUserType().equals("1")) {
                viewHolder.moreView.setVisibility(View.GONE);
            } else {
                viewHolder.moreView.setVisibility(View.VISIBLE);
            }
            // Hidden on every member row because a recycled view may come from an invitation row
            // that showed it.
            viewHolder.inviteAgainView.setVisibility(View.GONE);
            //设置tips到期时间
            viewHolder.stateTipView.setText("到期时间：");
            identityLabel = identityLabel(household.getUserType());
            // String concatenation turns a null account or alias into the text "null".
            personInfo = household.getSubAccount() + " " + household.getHouseholdAliasName();
            expiration = household.getValidDate();
            //设置各种颜色
            int textColorA3 = context.getResources().getColor(R.color.textColor_A3);
            viewHolder.stateTipView.setTextColor(textColorA3);
            viewHolder.identityView.setTextColor(ThemeStyle.getInstance().getMainColor());
            // The cast requires the identity view's background to be a GradientDrawable, for
            // example a shape. Its stroke is recolored on every bind so that recycled rows switch
            // cleanly between the member and invitation styles.
            GradientDrawable drawable = (GradientDrawable) viewHolder.identityView.getBackground();
            viewHolder.identityView.setTextColor(ThemeStyle.getInstance().getMainColor());
            drawable.setStroke(DensityUtil.dpToPx(1.0F), ThemeStyle.getInstance().getMainColor());
            // Converts 8 dp to pixels; at a density of 2.0 this is 16 px of padding on each side.
            int paddingValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            viewHolder.identityView.setPadding(paddingValue, 0, paddingValue, 0);
            viewHolder.personInfoView.setTextColor(context.getResources().getColor(R.color.textColor_A1));
            viewHolder.expirationView.setTextColor(textColorA3);
        } else {
            viewHolder.moreView.setVisibility(View.GONE);
            viewHolder.inviteAgainView.setVisibility(View.VISIBLE);
            //设置tips状态
            viewHolder.stateTipView.setText("状态：");
            Invitation invitation = (Invitation) getItem(i);
            // A new listener is made on every bind, so a recycled button forwards the invitation
            // of its current row.
            viewHolder.inviteAgainView.setOnClickListener(new InvitationClickListener(i, invitation));
            identityLabel = identityLabel(invitation.getAccountIdentity());
            personInfo = invitation.getPhone() + " " + invitation.getAliasName();
            expiration = invitationStateLabel(invitation.getInvitationState());
            //设置各种颜色
            int textColorA4 = context.getResources().getColor(R.color.textColor_A4);
            viewHolder.stateTipView.setTextColor(textColorA4);
            viewHolder.identityView.setTextColor(textColorA4);
            GradientDrawable drawable = (GradientDrawable) viewHolder.identityView.getBackground();
            drawable.setStroke(DensityUtil.dpToPx(1.0F), context.getResources().getColor(R.color.textColor_A4));
            int paddingValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            viewHolder.identityView.setPadding(paddingValue, 0, paddingValue, 0);
            viewHolder.personInfoView.setTextColor(textColorA4);
            viewHolder.expirationView.setTextColor(textColorA4);
        }


        // Both branches fill these three values, so the shared setters run after them.
        viewHolder.identityView.setText(identityLabel);
        viewHolder.personInfoView.setText(personInfo);
        viewHolder.expirationView.setText(expiration);

        return convertView;
    }

    /**
     * 邀请处理状态标签
     */
    private String invitationStateLabel(String invitationState) {
        String invitationStateLabel = "";
        if (invitationState == null) {
            return invitationStateLabel;
        }
        if (invitationState.equals("1")) {
            invitationStateLabel = "邀请中";
        }
        if (invitationState.equals("2")) {
            invitationStateLabel = "拒绝";
        }
        if (invitationState.equals("3")) {
            invitationStateLabel = "已过期";
        }
        return invitationStateLabel;
    }

    /**
     * Maps identities "1", "2" and "3" to labels, and null or any other value to an empty string.
     * As a public static method it needs no adapter instance.
     */
    public static String identityLabel(String accountIdentity) {
        String identityLabel = "";
        if (accountIdentity == null) {
            return identityLabel;
        }
        if (accountIdentity.equals("1")) {
            identityLabel = "业主";
        }
        if (accountIdentity.equals("2")) {
            identityLabel = "家属";
        }
        if (accountIdentity.equals("3")) {
            identityLabel = "租客";
        }
        return identityLabel;
    }

    /**
     * Caches the row's six text views so a recycled row is refilled without looking them up again.
     */
    class HouseholdViewHolder {
        TextView identityView;
        TextView personInfoView;
        TextView moreView;
        TextView stateTipView;
        TextView expirationView;
        TextView inviteAgainView;
    }

    public void setListener(InvitationActionListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the captured invitation to the adapter's listener when invite-again is tapped.
     */
    class InvitationClickListener implements View.OnClickListener {
        int position;
        Invitation invitation;

        public InvitationClickListener(int position, Invitation invitation) {
            this.position = position;
            this.invitation = invitation;
        }

        @Override
        public void onClick(View view) {
            listener.onInvite(invitation);
        }
    }
}
