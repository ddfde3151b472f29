package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.easemob.utils.ChatUtils;
import com.tortenor.property.easemob.utils.SmileUtils;
import com.tortenor.property.entities.EaseMobUser;
import com.tortenor.property.stats.CdnImageLoader;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 会话adapter
 */
public class ConversationAdapter extends ArrayAdapter<EaseMobUser> {

    private LayoutInflater inflater;

    public ConversationAdapter(Context context, int resource, List<EaseMobUser> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConversationViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history_list_item, parent, false);
        }
        // The holder is stored in the view's tag. A recycled view that has none gets one built
        // here.
        viewHolder = (ConversationViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ConversationViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.unreadText = (TextView) convertView.findViewById(R.id.unread_msg_number);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
            // This id comes from com.ralmenix.lxj.R rather than the app's R, so the row layout has to
            // provide it.
            viewHolder.timeText = (TextView) convertView.findViewById(com.ralmenix.lxj.R.id.time);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.stateView = convertView.findViewById(R.id.msg_state);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
            // 缓存
            convertView.setTag(viewHolder);
        }

        EaseMobUser user = getItem(position);
        if (user != null) {
            String username = user.getUsername();
            String headPhotoUrl = user.getAvatar();
            CdnImageLoader.displayDipSquare(viewHolder.avatarView, headPhotoUrl, 40.0F);

            EMConversation conversation = EMChatManager.getInstance().getConversation(username);
            // Falls back to the username when no nickname is set.
            viewHolder.nameText.setText(user.getNick() != null ? user.getNick() : username);

            // 获取未读数量
            if (conversation.getUnreadMsgCount() > 0) {
                viewHolder.unreadText.setText(String.valueOf(conversation.getUnreadMsgCount()));
                viewHolder.unreadText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift.
                viewHolder.unreadText.setVisibility(View.INVISIBLE);
            }

            // Summary and time are written only for conversations that have messages.
            if (conversation.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = conversation.getLastMessage();
                viewHolder.messageText.setText(SmileUtils.getSmiledText(getContext(), ChatUtils.getMessageSummary(lastMessage, getContext())),
                        TextView.BufferType.SPANNABLE);
                viewHolder.timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failed state shows only for outgoing messages whose status is FAIL.
                if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.stateView.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    private static class ConversationViewHolder {
        ImageView avatarView;
        TextView unreadText;
        TextView nameText;
        TextView messageText;
        /**
         * 会话最后一条消息的时间
         **/
        TextView timeText;
        /**
         * 发送消息失败的状态
         **/
        View stateView;
        /**
         * 列表的每一行
         **/
        RelativeLayout itemLayout;
    }


}
