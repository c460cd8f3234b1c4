/*
 * Turns batches of contacts into one list in which a letter header row comes before each run of
 * contacts that share a first letter. Each contact is shown with an invite button chosen by its
 * flag. Headers and contacts sit in the same item list and are told apart by whether the entry has
 * a mobile phone. Tapping an enabled invite button passes the contact to the listener, which the
 * activity sets in order to open its share dialog.
 */
package com.cytavel.userbundle.business.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class InvitePhoneContactAdapter extends BaseListAdapter<ContactInfo, BaseListAdapter.ViewHolder> {
    private static final int ITEM_TYPE_CONTACT = 1;
    public static final int ITEM_TYPE_ALPHA = 0;


    private InvitePhoneContactListener listener;
    /**
     * First letter of the last contact added, kept across addSource calls so that a batch
     * continuing the same letter gets no second header.
     */
    private String lastLetter = null;

    /**
     * This and setContactListener assign the same field.
     */
    public void setListener(InvitePhoneContactListener listener) {
        this.listener = listener;
    }

    @Override
    public void addSource(List<ContactInfo> contactInfoList) {
        List<ContactInfo> sourceList = new ArrayList<>();
        for (int i = 0; i < contactInfoList.size(); i++) {
            ContactInfo contactInfo = contactInfoList.get(i);
            String alpha = contactInfo.getFirstLetterOfName();
            // For batches [Amy, Bob] and then [Ben, Cal], the list becomes A, Amy, B, Bob and then
            // Ben, C, Cal, because lastLetter is still B when the second batch starts.
            if (lastLetter == null || !lastLetter.equals(alpha)) {
                sourceList.add(ContactInfo.createCharacterInfo(alpha));
                lastLetter = alpha;
            }
            sourceList.add(contactInfo);
        }
        super.addSource(sourceList);
    }

    public void setContactListener(InvitePhoneContactListener contactListener) {
        this.listener = contactListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Header entries are recognised by a null mobile phone, so a real contact needs a non-null
        // number to be drawn as a contact row.
        if (getItem(position).getMobilePhone() == null) {
            return ITEM_TYPE_ALPHA;
        }
        return ITEM_TYPE_CONTACT;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 and 1, matching ITEM_TYPE_ALPHA and ITEM_TYPE_CONTACT; ListView expects
        // every view type to be below this count.
        return 2;
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_ALPHA) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_item_invite_phone_alpha, viewGroup, false);
            return new AlphaViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_item_invite_phone_contact, viewGroup, false);
        return new ContactUserViewHolder(view);
    }


    @Override
    protected void onViewHolderUpdate(ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == ITEM_TYPE_ALPHA) {
            AlphaViewHolder alphaViewHolder = (AlphaViewHolder) holder;
            // A header entry carries its letter in the user name field.
            String alpha = getItem(position).getUserName();
            alphaViewHolder.bindAlpha(alpha);
        } else {
            ContactUserViewHolder contactUserViewHolder = (ContactUserViewHolder) holder;
            contactUserViewHolder.bind(getItem(position), position);
        }
    }

    class ContactUserViewHolder extends ViewHolder {

        @BindView(R.id.contact_info_user_name)
        TextView contactInfoNameTv;

        @BindView(R.id.invite_contact_tv)
        TextView inviteContactTv;

        public ContactUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ContactInfo contactInfo, int position) {
            contactInfoNameTv.setText(contactInfo.getUserName());
            // Flag 0 hides the button, flag 2 shows a disabled registered label, and any other
            // value shows an enabled invite button.
            if (contactInfo.getFlag() == 0) {
                inviteContactTv.setVisibility(View.GONE);
            } else if (contactInfo.getFlag() == 2) {
                inviteContactTv.setVisibility(View.VISIBLE);
                inviteContactTv.setText(view.getContext().getResources().getString(R.string.str_phone_contact_registered));
                inviteContactTv.setEnabled(false);
            } else {
                inviteContactTv.setVisibility(View.VISIBLE);
                inviteContactTv.setText(view.getContext().getResources().getString(R.string.str_phone_contact_can_invite));
                inviteContactTv.setEnabled(true);
                inviteContactTv.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The flag is checked again at click time, so only contacts whose flag is
                        // still 1 are invited, and nothing happens when no listener is set.
                        if (listener != null && contactInfo.getFlag() == 1) {
                            listener.inviteContact(contactInfo);
                        }
                    }
                });
            }
        }
    }

    class AlphaViewHolder extends ViewHolder {
        @BindView(R.id.invite_contact_alpha)
        TextView alphaTv;

        public AlphaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindAlpha(String alphaText) {
            alphaTv.setText(alphaText);
        }
    }

    /**
     * Receives the contact whose invite button was tapped.
     */
    public interface InvitePhoneContactListener {
        void inviteContact(ContactInfo contactInfo);
    }
}
