package com.evnevex.im;

import android.text.TextUtils;

import com.evnevex.im.custom.CustomAttachment;
import com.evnevex.im.custom.attachment.MsgLinkedAttachment;
import com.evnevex.im.entity.HbcLogicImBean;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

//该类为同步netease SDK 和服务器端的数据状态
public class ImDataSyncUtils {

    /**
     * Orders beans pinned first by higher chatTop, then newest timestamp first. Any bean with
     * msgType 99 compares equal to everything, which leaves it where the sort puts it.
     */
    private static Comparator<HbcLogicImBean> comp = new Comparator<HbcLogicImBean>() {

        @Override
        public int compare(HbcLogicImBean o1, HbcLogicImBean o2) {
            try {

                int o1MsgType = o1.msgType;
                int o2MsgType = o2.msgType;

                if (o1MsgType == 99 || o2MsgType == 99) {
                    return 0;
                }

                int chatTop = o1.chatTop - o2.chatTop;
                if (chatTop != 0) {
                    // Sign is taken instead of returning the difference so the result stays in -1,
                    // 0, 1.
                    return chatTop > 0 ? -1 : 1;
                }
                long timeStamp = o1.getTimeStamp() - o2.getTimeStamp();
                // Subtracting the longs and taking the sign avoids int overflow from a cast.
                return timeStamp == 0 ? 0 : (timeStamp > 0 ? -1 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    };

    /**
     * Copies unread counts, last message and time from SDK contacts onto the server beans in
     * place, then sorts them. Target types 3 to 6 are left untouched.
     */
    public static synchronized void recentListSync(List imBeansOrigin, List<RecentContact> recentContacts) {


        if (recentContacts == null || recentContacts.size() == 0) {

            return;
        }

        try {
            for (int i = 0; i < imBeansOrigin.size(); i++) {
                HbcLogicImBean bean = (HbcLogicImBean) imBeansOrigin.get(i);
                if (bean.getTargetType() != HbcLogicImBean.SERVICE
                        && bean.getTargetType() != HbcLogicImBean.NOTICE
                        && bean.getTargetType() != HbcLogicImBean.PLATFORM_MSG
                        && bean.getTargetType() != HbcLogicImBean.YDJ_SERVICE) {

                    boolean isExistRecentContact = false;
                    for (RecentContact contact : recentContacts) {
                        if (!TextUtils.isEmpty(bean.groupImId)) {
                            // Contact ids are lowercased before comparing, but groupImId is
                            // compared as stored, so it must already be lowercase to match.
                            if (TextUtils.equals(contact.getContactId().toLowerCase(), bean.groupImId)) {
                                setMsgContent(bean, contact);
                                if (contact.getMsgType() == MsgTypeEnum.tip) {
                                    // Tip messages never count toward unread.
                                    bean.setImCount(0);
                                } else {
                                    bean.setImCount(contact.getUnreadCount());
                                }
                                bean.setTimeStamp(contact.getTime());
                                isExistRecentContact = true;
                                // On a group match the peer check for this contact is skipped; the
                                // loop still goes on, so a later contact can overwrite these
                                // values.
                                continue;
                            }
                        }
                        if (bean.targetType != HbcLogicImBean.GROUP_MSG) {
                            if (!TextUtils.isEmpty(bean.getNeTargetId())) {
                                if (bean.getNeTargetId().toLowerCase().equals(contact.getContactId().toLowerCase())) {
                                    setMsgContent(bean, contact);
                                    if (contact.getMsgType() == MsgTypeEnum.tip) {
                                        bean.setImCount(0);
                                    } else {
                                        bean.setImCount(contact.getUnreadCount());
                                    }
                                    bean.setTimeStamp(contact.getTime());
                                    isExistRecentContact = true;
                                }
                            }
                        }
                    }
                    // Beans without any SDK contact are cleared so stale previews do not linger.
                    if(!isExistRecentContact) {
                        bean.setImCount(0);
                        bean.setLastMsg("");
                    }
                }
            }

            sortRecentContacts(imBeansOrigin);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like recentListSync but per contact; returns the contacts matching no bean, or null when all
     * matched or input is empty or null.
     */
    public static synchronized List<RecentContact> updateRecentSync(List requestList, List<RecentContact> recentContacts) {

        List<RecentContact> newContacts = null;

        if (recentContacts == null || requestList == null || recentContacts.size() == 0) {
            return newContacts;
        }

        try {
            for (RecentContact contact : recentContacts) {
                boolean isInMap = false;
                for (int i = 0; i < requestList.size(); i++) {
                    HbcLogicImBean bean = (HbcLogicImBean) requestList.get(i);
                    if (!TextUtils.isEmpty(bean.groupImId)
                            && TextUtils.equals(contact.getContactId().toLowerCase(), bean.groupImId)) {
                        setMsgContent(bean, contact);
                        if (contact.getMsgType() == MsgTypeEnum.tip) {
                            bean.setImCount(0);
                        } else {
                            bean.setImCount(contact.getUnreadCount());
                        }
                        bean.setTimeStamp(contact.getTime());
                        isInMap = true;
                        break;
                    } else {
                        if (bean.targetType != HbcLogicImBean.GROUP_MSG) {
                            // Only the contact side is lowercased here, unlike recentListSync,
                            // which lowercases both.
                            if (TextUtils.equals(contact.getContactId().toLowerCase(), bean.getNeTargetId())) {
                                setMsgContent(bean, contact);
                                if (contact.getMsgType() == MsgTypeEnum.tip) {
                                    bean.setImCount(0);
                                } else {
                                    bean.setImCount(contact.getUnreadCount());
                                }
                                bean.setTimeStamp(contact.getTime());
                                isInMap = true;
                                break;
                            }
                        }
                    }
                }
                if (!isInMap) {
                    if (newContacts == null) {
                        newContacts = new ArrayList<>();
                    }
                    newContacts.add(contact);
                }
            }
            sortRecentContacts(requestList);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return newContacts;
    }

    /**
     * Builds the list preview; custom messages get a bracketed label by attachment type, types 1
     * to 3 adding the linked title.
     */
    private static synchronized void setMsgContent(HbcLogicImBean bean, RecentContact contact) {

        if (contact.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment attachment = contact.getAttachment();
            if (attachment != null && attachment instanceof MsgLinkedAttachment) {

                int type = ((MsgLinkedAttachment) attachment).getType();
                String linkedTitle = ((MsgLinkedAttachment) attachment).getTitle();
                switch (type) {
                    case CustomAttachment.VALUE_SKU_TYPE:
                        bean.setLastMsg("[商品]" + linkedTitle);
                        break;
                    case CustomAttachment.VALUE_TRAVEL_TYPE:
                        bean.setLastMsg("[行程]" + linkedTitle);
                        break;
                    case CustomAttachment.VALUE_ORDER_TYPE:
                        bean.setLastMsg("[订单]" + linkedTitle);
                        break;
                    case CustomAttachment.VALUE_GROUP_MSG_TIP_TYPE:
                        bean.setLastMsg("[客人需求单]");
                        break;
                    case CustomAttachment.VALUE_SIMPLE_COMMON_MSG_TYPE:
                        bean.setLastMsg("[消息]");
                        break;
                    case CustomAttachment.VALUE_COMPLEX_COMMON_MSG_TYPE:
                        bean.setLastMsg("[消息]");
                        break;
                    default:
                        bean.setLastMsg("[自定义消息]");
                        break;
                }
            } else {
                bean.setLastMsg("[自定义消息]");
            }
        } else {
            bean.setLastMsg(contact.getContent());
        }
    }

    /**
     * 强制移除最近相关的重复数据
     *
     * @param list
     */
    public static synchronized void removeRepeatData(List list, int forNum) {
        // A list shorter than forNum is left alone.
        if (list == null || list.size() < forNum) {
            return;
        }
        try {
            boolean hasRepeat = false;
            List repeatList = new ArrayList(list.subList(list.size() - forNum, list.size()));

            for (int i = 0; i < list.size() - forNum; i++) {
                HbcLogicImBean bean = (HbcLogicImBean) list.get(i);
                Iterator iterator = repeatList.iterator();
                while (iterator.hasNext()) {
                    HbcLogicImBean tmp = (HbcLogicImBean) iterator.next();
                    if (!TextUtils.isEmpty(bean.groupImId) && bean.groupImId.equals(tmp.groupImId)) {
                        iterator.remove();
                        hasRepeat = true;
                    } else if (bean.targetType != HbcLogicImBean.GROUP_MSG) {
                        if (!TextUtils.isEmpty(bean.getNeTargetId()) && bean.getNeTargetId().equals(tmp.getNeTargetId())) {
                            iterator.remove();
                            hasRepeat = true;
                        }
                    }

                }

            }
            if (hasRepeat) {
                // Removes the whole tail, then adds back the survivors in their original order.
                for (int i = 0; i < forNum; i++) {
                    list.remove(list.size() - 1);
                }
                list.addAll(repeatList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //设置im消息参数
    public static void setImValue(HbcLogicImBean bean, List<RecentContact> recentContacts) {
        if (recentContacts != null && recentContacts.size() > 0) {
            //已经有过im聊天 显示内容为聊天内容
            for (RecentContact contact : recentContacts) {

                if (contact.getContactId().toLowerCase().equals(bean.groupImId)) {
                    setMsgContent(bean, contact);
                    bean.setImCount(contact.getUnreadCount());
                    bean.setTimeStamp(contact.getTime());
                    return;
                } else {
                    if (bean.targetType != HbcLogicImBean.GROUP_MSG) {
                        // Throws when getNeTargetId returns null.
                        if (contact.getContactId().toLowerCase().equals(bean.getNeTargetId().toLowerCase())) {
                            setMsgContent(bean, contact);
                            bean.setImCount(contact.getUnreadCount());
                            bean.setTimeStamp(contact.getTime());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts in place.
     */
    public static synchronized void sortRecentContacts(List list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }
}
