package com.tormedex.msgdrops.ui.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView
import com.tormedex.msgdrops.databinding.VideoTrimmerViewBinding
import com.lb.video_trimmer_library.BaseVideoTrimmerView
import com.lb.video_trimmer_library.view.RangeSeekBarView
import com.lb.video_trimmer_library.view.TimeLineView

/**
 * The trimmer of VideoTrimmerActivity: the video, its time line and range bar from
 * video_trimmer_view, and the button that writes the chosen range.
 */
class VideoTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoTrimmerView(context, attrs, defStyleAttr) {

    private val binding = VideoTrimmerViewBinding.inflate(LayoutInflater.from(context), this, true)

    override val rangeSeekBarView: RangeSeekBarView get() = binding.rangeSeekBarView
    override val timeLineView: TimeLineView get() = binding.timeLineView
    override val videoView: VideoView get() = binding.videoView
    override val videoInformationView: View get() = binding.timeTextContainer

    init {
        binding.fab.setOnClickListener { initiateTrimming() }
    }

    override fun onRangeUpdated(startTimeMs: Int, endTimeMs: Int) {
        binding.trimTimeRangeTextView.text = "${formatTime(startTimeMs)} - ${formatTime(endTimeMs)}"
    }

    private fun formatTime(timeMs: Int): String {
        val seconds = timeMs / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}
