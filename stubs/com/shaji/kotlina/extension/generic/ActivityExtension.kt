// Stand-in for kotlina's activity and fragment extensions (kotlina is not served by any registry
// here); only the members this app imports from it.
package com.shaji.kotlina.extension.generic

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Int.isOk(): Boolean = this == Activity.RESULT_OK

fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Opens this app's page in the store app, or in the browser where no store app is installed. */
fun Context.goToMarket() {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (notFound: ActivityNotFoundException) {
        openUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/** Opens this app's system settings page; the result comes back under requestCode. */
fun Activity.showSettings(requestCode: Int) {
    startActivityForResult(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)),
        requestCode
    )
}

/** Runs block with the fragment's activity, and not at all while the fragment has none. */
fun Fragment.withActivity(block: (FragmentActivity) -> Unit) {
    activity?.let(block)
}

/**
 * Asks for the permissions and calls listener(isGranted, isPermanentlyDenied): isGranted when all
 * are granted, isPermanentlyDenied when one is denied and the system will not ask for it again.
 */
fun Activity.requestPermission(vararg permissions: String, listener: (Boolean, Boolean) -> Unit) {
    val missing = permissions.filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) {
        listener(true, false)
        return
    }
    @Suppress("DEPRECATION")
    val fragment = PermissionFragment().apply {
        arguments = Bundle().apply { putStringArray(PermissionFragment.EXTRA_PERMISSIONS, missing.toTypedArray()) }
        this.listener = listener
    }
    @Suppress("DEPRECATION")
    fragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
}

/** A view-less fragment that asks for the permissions and hands the answer on. */
@Suppress("DEPRECATION")
class PermissionFragment : android.app.Fragment() {
    internal var listener: ((Boolean, Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(arguments?.getStringArray(EXTRA_PERMISSIONS) ?: emptyArray(), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val denied = permissions.filterIndexed { index, _ ->
            grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
        }
        val granted = permissions.isNotEmpty() && denied.isEmpty()
        val permanentlyDenied = denied.any { !activity.shouldShowRequestPermissionRationale(it) }
        listener?.invoke(granted, permanentlyDenied)
        listener = null
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    companion object {
        internal const val TAG = "kotlina.permission"
        internal const val EXTRA_PERMISSIONS = "permissions"
        private const val REQUEST_CODE = 4711
    }
}
