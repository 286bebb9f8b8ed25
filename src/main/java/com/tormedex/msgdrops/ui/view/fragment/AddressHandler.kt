/*
 * Fills the location label on the message detail screen from a geocoded Address, showing
 * "locality, country" or just the country, and hiding the label when no country is known.
 * SetDataAction passes an instance as the callback for getAddress.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.location.Address
import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible

class AddressHandler(private val binding: FragmentMessageDetailBinding): Function1<Address?,Unit> {
    override fun invoke(addr: Address?) {
        // A null address changes nothing, so the label keeps whatever text and visibility it
        // already had.
        if(addr != null){
            if(addr.locality != null && addr.countryName != null){
                binding.content.tvLocation.setText(addr.locality + ", " + addr.countryName)
                binding.content.tvLocation.visible()
            }else if(addr.countryName != null){
                binding.content.tvLocation.setText(addr.countryName)
                binding.content.tvLocation.visible()
            }else{
                binding.content.tvLocation.gone()
            }
        }
    }
}
