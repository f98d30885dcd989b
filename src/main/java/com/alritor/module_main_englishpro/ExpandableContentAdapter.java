/*
 * Supplies group and child rows to an ExpandableListView from parallel lists, which the caller
 * fills by assigning the public fields directly. Counts come from groupItems and childItems.
 * Titles, keys and optional statistics are looked up at the same positions, so every list must
 * keep the same order. Each row shows a title and, when statistics exist, a progress line with the
 * percentage, then two counts in different colours. Group rows also show an image or a subtitle
 * chosen by viewType.
 */
package com.alritor.module_main_englishpro;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

import compat.ColorResolver;
import compat.DrawableResolver;

public final class ExpandableContentAdapter
extends BaseExpandableListAdapter {

  public LayoutInflater inflater;
  public Context context;
  /**
   * Each group list is indexed by group position. Each child list holds one inner list per group,
   * indexed by child position.
   */
  public List groupItems;
  public List groupTitles;
  /**
   * Holds a drawable name when viewType is "texts" and subtitle text when it is "books".
   */
  public List groupKeys;
  /**
   * Each statistics entry is a list of three strings at indexes 0, 1 and 2, read as right, wrong
   * and percent.
   */
  public List groupStats;
  public List childItems;
  public List childTitles;
  public List childStats;
  public String viewType;

  public final Object getChild(int groupPosition, int childPosition) {
    return ((List) this.childItems.get(groupPosition)).get(childPosition);
  }

  /**
   * Ids are just positions and hasStableIds() returns false, so ids are not kept when the lists
   * change.
   */
  public final long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  public final int getChildrenCount(int groupPosition) {
    return ((List) this.childItems.get(groupPosition)).size();
  }

  public final Object getGroup(int groupPosition) {
    return this.groupItems.get(groupPosition);
  }

  public final int getGroupCount() { return this.groupItems.size(); }

  public final long getGroupId(int groupPosition) {
    return groupPosition;
  }

  public final boolean hasStableIds() { return false; }

  public final View getChildView(
    int groupPosition, int childPosition, boolean isLastChild,
    View view, ViewGroup viewGroup
  ) {
    if (view == null) {
      // Rows are inflated only when no recycled view is given; every field set below is set again
      // on each call, because recycled rows keep their earlier contents.
      view = this.inflater.inflate(R.layout.child_textview, viewGroup, false);
    }

    TextView title = view.findViewById(R.id.itemtitletext);
    MaterialTextView subtitle = view.findViewById(R.id.itemsubtitletext);
    TextView numberTitle = view.findViewById(R.id.itemnumbertitletext);

    // Child rows never show a subtitle or image.
    subtitle.setVisibility(View.GONE);
    ShapeableImageView imageView = view.findViewById(R.id.itemimage);
    imageView.setVisibility(View.GONE);

    Context cxt = this.context;
    title.setTextColor(ColorResolver.getColor(cxt, R.color.textColor));
    subtitle.setTextColor(ColorResolver.getColor(cxt, R.color.textColor));
    numberTitle.setTextColor(ColorResolver.getColor(cxt, R.color.textColor));

    title.setText(
      (CharSequence) ((List) this.childTitles.get(groupPosition))
      .get(childPosition));

    // Stats are optional. A group or child with no entry shows no progress text, so the text a
    // recycled row held is cleared first.
    numberTitle.setText("");
    // Both levels are bounds-checked, so a group with fewer statistics than children shows
    // progress text only for its first children.
    if (this.childStats.size() > groupPosition) {
      if (((List) this.childStats.get(groupPosition)).size() > childPosition) {
        String right = (String) ((List) ((List) this.childStats.get(groupPosition))
          .get(childPosition)).get(0);
        String wrong = (String) ((List) ((List) this.childStats.get(groupPosition))
          .get(childPosition)).get(1);
        String percent = (String) ((List) ((List) this.childStats.get(groupPosition))
          .get(childPosition)).get(2);
        // For example, with percent "75", right "3" and wrong "1", the text is "75%\n3 / 1", which
        // has 9 characters.
        String text = percent + "%\n" + right + " / " + wrong;
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The right count begins after the percent and two characters, "%" and the newline, so in
        // the example it is at index 4 with length 1; the wrong count is the last 1 character,
        // from index 8 to 9.
        int rightStart = String.valueOf(percent).length() + 2;
        int rightLength = String.valueOf(right).length();
        sb.setSpan(new ForegroundColorSpan(ColorResolver.getColor(cxt, R.color.progressStartColor)), rightStart, rightStart + rightLength, 0);
        sb.setSpan(
          new ForegroundColorSpan(ColorResolver.getColor(cxt, R.color.progressEndColor)),
          text.length() - String.valueOf(wrong).length(), text.length(), 0);
        numberTitle.setText(sb);
      }
    }

    return view;
  }

  public final View getGroupView(
    int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup
  ) {
    if (view == null) {
      view = this.inflater.inflate(R.layout.group_textview, viewGroup, false);
    }

    TextView title = view.findViewById(R.id.grouptitletext);
    MaterialTextView subtitle = view.findViewById(R.id.groupsubtitletext);
    TextView numberTitle = view.findViewById(R.id.groupnumbertitletext);
    ShapeableImageView imageView = view.findViewById(R.id.groupimage);

    Context cxt = this.context;
    title.setTextColor(ColorResolver.getColor(cxt, R.color.textColor));
    subtitle.setTextColor(ColorResolver.getColor(cxt, R.color.textColor));
    numberTitle.setTextColor(ColorResolver.getColor(cxt, R.color.textColor));

    title.setText((CharSequence) this.groupTitles.get(groupPosition));

    // A null viewType throws here; any value other than "texts" or "books" leaves the subtitle and
    // image as they were.
    if (this.viewType.equals("texts")) {
      subtitle.setVisibility(View.GONE);
      String imageName = (String) this.groupKeys.get(groupPosition);
      Resources resources = cxt.getResources();
      String packageName = cxt.getPackageName();
      // getIdentifier returns 0 when no drawable of that name exists in the package.
      int res = resources.getIdentifier(imageName, "drawable", packageName);
      imageView.setImageResource(res);
    } else {
      if (this.viewType.equals("books")) {
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText((CharSequence) this.groupKeys.get(groupPosition));
        imageView.setImageDrawable(DrawableResolver.getDrawable(cxt, R.drawable.ic_book_open_blank_variant));
      }
    }

    // setPadding takes pixels, so the inset is 20 px on each side at every screen density.
    imageView.setPadding(20, 20, 20, 20);

    // Group stats use the same three-entry layout, span arithmetic and clearing as child stats.
    numberTitle.setText("");
    // Only the outer list is bounds-checked here, so each group entry that exists must hold all
    // three strings.
    if (this.groupStats.size() > groupPosition) {
      String right = (String) ((List) this.groupStats.get(groupPosition)).get(0);
      String wrong = (String) ((List) this.groupStats.get(groupPosition)).get(1);
      String percent = (String) ((List) this.groupStats.get(groupPosition)).get(2);
      String text = percent + "%\n" + right + " / " + wrong;
      SpannableStringBuilder sb = new SpannableStringBuilder(text);
      int rightStart = String.valueOf(percent).length() + 2;
      int rightLength = String.valueOf(right).length();
      sb.setSpan(new ForegroundColorSpan(ColorResolver.getColor(cxt, R.color.progressStartColor)), rightStart, rightStart + rightLength, 0);
      sb.setSpan(new ForegroundColorSpan(ColorResolver.getColor(cxt, R.color.progressEndColor)), text.length() - String.valueOf(wrong).length(), text.length(), 0);
      numberTitle.setText(sb);
    }

    return view;
  }

  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
