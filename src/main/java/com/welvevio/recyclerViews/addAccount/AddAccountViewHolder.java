/*
 * Shows one DeviceType as a row with a title and an image, and reports taps to the IAdd.IAccount
 * listener. Views are bound once in the constructor, and bind() refills them each time the row is
 * recycled, so every field it touches must be reset on every call.
 */
package com.welvevio.recyclerViews.addAccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.interfaces.IAdd;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class AddAccountViewHolder extends AbsViewHolder<DeviceType> {

    @BindView(R.id.image)
    ImageView imgIcon;

    @BindView(R.id.text)
    TextView txtTitle;

    private IAdd.IAccount accountListener;


    public AddAccountViewHolder(View v, IAdd.IAccount accountListener) {
        super(v);
        ButterKnife.bind(this, v);
        this.accountListener = accountListener;
    }

    @Override
    public void bind(DeviceType item) {

        // When the name and manufacturer are both null, no branch runs and the title keeps the
        // text it had from its last bind.
        if (item == null) {
            txtTitle.setText(R.string.unknown_account);
        } else if (item.getName() != null){
            // Removes every occurrence of "Account" but keeps the spaces around it, so "Home
            // Account" becomes "Home " with a trailing space.
            txtTitle.setText(item.getName().replace("Account", ""));
        } else if (item.getManufacturer() != null) {
            txtTitle.setText(String.format("%s %s",
                    item.getManufacturer(),
                    itemView.getContext().getString(R.string.account)));
        }


        if (item != null) {
            WelvevioUtilities.loadImg(item.getImageUrl(), imgIcon);
        } else {
            // Clears the image so a recycled row does not keep the icon of its earlier item.
            imgIcon.setImageDrawable(null);
        }

        // The listener is called even when item is null, so it must accept a null DeviceType.
        itemView.setOnClickListener(view -> accountListener.addAccountFromDeviceType(item));
    }
}
