/*
 * Feeds the company presets to a RecyclerView. Each row shows one name, every row shares this
 * adapter as its click listener, and the clicked row's tag tells which preset goes into the
 * launcher's field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.R;

import java.util.List;

/**
 * Lists the company presets by name. A tap puts the preset's code into the company-code field and
 * closes the dialog; the code is not sent until the user taps the set button.
 */
public final class CompanyOptionsAdapter extends RecyclerView.Adapter<CompanyOptionsAdapter.OptionHolder> implements View.OnClickListener {
    public final List<CompanyOption> options;
    public final LuncherActivity activity;
    public final AlertDialogImpl dialog;

    /**
     * The list is raw, so every element must be a CompanyOption, or binding that row throws
     * ClassCastException.
     */
    public CompanyOptionsAdapter(List options, LuncherActivity activity, AlertDialogImpl dialog) {
        this.options = options;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout parameters are resolved.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_option, parent, false);
        return new OptionHolder(row);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        CompanyOption option = options.get(position);
        // Holders are reused for other positions, so the name and the tag are reset on every bind;
        // a stale tag would apply the wrong preset.
        holder.txtOptionName.setText(option.name);
        // The row carries its option, so one listener serves every row.
        holder.itemView.setTag(option);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CompanyOption option = (CompanyOption) view.getTag();
        activity.getEditCompanyCode().setText(option.code);
        dialog.dismiss();
    }

    public static final class OptionHolder extends RecyclerView.ViewHolder {
        public final TextView txtOptionName;

        public OptionHolder(View itemView) {
            super(itemView);
            // Looked up once per row view, not on every bind.
            this.txtOptionName = (TextView) itemView.findViewById(R.id.txtOptionName);
        }
    }
}
