/*
 * Binds a section title row by putting the CharacterTitleInfo bean's character into the catalog
 * TextView; groupMode is ignored.
 */
package io.rong.pet.viewholder;

import android.view.View;
import android.widget.TextView;

import com.hello.pet.R;

import io.rong.pet.activity.adapter.BaseViewHolder;
import io.rong.pet.model.CharacterTitleInfo;
import io.rong.pet.select.ContactModel;

/**
 * Section title row of the contact list
 */
public class TitleViewHolder extends BaseViewHolder<ContactModel<CharacterTitleInfo>> {
    private TextView textView;
    public TitleViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.catalog);
    }

    @Override
    public void update(ContactModel<CharacterTitleInfo> model, int groupMode) {
        // The select adapter builds this holder for the title layout, so the bean is expected to
        // be a CharacterTitleInfo.
        CharacterTitleInfo characterTitleInfo = model.getBean();
        textView.setText(characterTitleInfo.getCharacter());
    }
}
