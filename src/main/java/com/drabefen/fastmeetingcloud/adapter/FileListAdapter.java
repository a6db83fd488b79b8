/*
 * Renders a list of WFILELISTITEM entries as rows showing the display name, an icon and an arrow.
 * A row with file type 0 gets the folder icon and a visible arrow. Any other row gets an icon
 * chosen from its extension and a hidden arrow. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.util.ArrayList;

public class FileListAdapter extends CustomAdapter<WFILELISTITEM> {

    private Context context;

    public FileListAdapter(Context context, ArrayList<WFILELISTITEM> itemList) {
        super(itemList);
        this.context = context;
    }

    /**
     * 获取视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doc, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.ivArrow = convertView.findViewById(R.id.iv_arrow);
            viewHolder.ivIco = convertView.findViewById(R.id.iv_ico);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WFILELISTITEM wfListItem = getAdapterData().get(position);
        viewHolder.tvName.setText(wfListItem.wszFileDisplayName);

        // 设置目录或文件的图标
        int res;
        // Each branch sets the arrow's visibility explicitly, because a recycled row may still
        // carry the state of the item it showed before.
        if (wfListItem.wFileType == 0) {
            res = R.drawable.file_list_folder;
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
        } else if (wfListItem.wszFileExName == null) {
            res = R.drawable.file_list_unknown;
            viewHolder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            //WorkSheet Document ＞ .xlsx .xls
            //PowerPoint Template ＞ .pptx .ppt
            //PDF ＞ .pdf
            //TXT ＞ .txt
            //Image ＞ .bmp .jpg .png
            switch (wfListItem.wszFileExName) {
                case "docx":
                case "doc":
                    res = R.drawable.file_list_doc;
                    break;
                case "xlsx":
                case "xls":
                    res = R.drawable.file_list_xls;
                    break;
                case "pptx":
                case "ppt":
                    res = R.drawable.file_list_ppt;
                    break;
                case "pdf":
                    res = R.drawable.file_list_pdf;
                    break;
                case "txt":
                    res = R.drawable.file_list_txt;
                    break;
                case "jpg":
                case "jpeg":
                case "bmp":
                case "emf":
                case "png":
                case "ico":
                case "gif":
                    res = R.drawable.file_list_picture;
                    break;
                default:
                    res = R.drawable.file_list_unknown;
                    break;
            }
            viewHolder.ivArrow.setVisibility(View.INVISIBLE);
        }
        viewHolder.ivIco.setImageResource(res);

        return convertView;
    }

    /**
     * 缓存试图对象，节省反复findViewById()消耗的时间
     */
    private class ViewHolder {
        private TextView tvName;
        private ImageView ivArrow;
        private ImageView ivIco;
    }

}
