/*
 * Gives the generic paginated response container ContentModerationReview as its item type.
 */
package com.tormedex.msgdrops.framework.project.model.page

import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReview

class ContentModerationReviewPage : Page<ContentModerationReview>()
