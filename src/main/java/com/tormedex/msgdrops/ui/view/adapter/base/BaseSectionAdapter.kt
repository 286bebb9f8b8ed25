/*
 * Adds section header rows to BaseAdapter at fixed adapter positions, which are the keys of the
 * sections map. The item count and view type both account for those rows. Section rows are bound
 * with a title and an optional caption. Other rows are shifted back to their list index before the
 * base bind runs.
 */
package com.tormedex.msgdrops.ui.view.adapter.base

import android.view.View
import android.view.ViewGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemListSectionBinding
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.inflate

abstract class BaseSectionAdapter<T>(
  items: List<T>,
  footerEnabled: Boolean = false,
  headerEnabled: Boolean = false,
  private val sections: Map<Int, BaseSectionAdapter.Section> = LinkedHashMap()
) : BaseAdapter<T>(items, footerEnabled, headerEnabled) {

  data class SectionList<T>(
    val items: List<T>,
    val title: String,
    val caption: String = ""
  )

  data class Section(
    val title: String,
    val caption: String = ""
  )

  inner class SectionHolder(sectionView: View) : BaseAdapter.Holder(sectionView)

  override fun getItemCount() = super.getItemCount() + sections.size

  override fun getItemType(position: Int) =
    if (sections[position] != null) VIEW_TYPE_SECTION else super.getItemType(position)

  /**
   * Subtracts the number of section keys below position; with sections at 0 and 3, position 4 maps
   * to list index 2.
   */
  fun getItemListPosition(position: Int): Int {
    var index = 0

    sections.forEach { (number, _) ->
      if (position > number) index++
    }

    return position - index
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
    if (viewType == VIEW_TYPE_SECTION)
      SectionHolder(parent.inflate(R.layout.item_list_section))
    else
      super.onCreateViewHolder(parent, viewType)

  override fun onBindViewHolder(holder: Holder, position: Int) {
    if (holder.itemViewType == VIEW_TYPE_SECTION) {
      sections[position]?.also { section ->
        ItemListSectionBinding.bind(holder.itemView).run {
          tvTitle.text = section.title
          // A blank caption hides its view, so the header shows only the title.
          tvCaption.visibility = if (section.caption.isNotBlank()) View.VISIBLE else View.GONE
          tvCaption.text = section.caption
        }
      }
    }
    else {
      // Shadowing position keeps the base bind from indexing items with an adapter position that
      // also counts header rows.
      val position = getItemListPosition(position)
      super.onBindViewHolder(holder, position)
    }
  }

  companion object {
    const val VIEW_TYPE_SECTION = 1
  }
}
