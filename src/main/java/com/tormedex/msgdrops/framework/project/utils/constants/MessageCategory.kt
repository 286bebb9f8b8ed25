/*
 * Defines message category keys and maps each one to its display string resource. getText holds
 * the only logic, so a new key needs both a constant and a branch, or it falls back to the generic
 * other label.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

import com.tormedex.msgdrops.R

object MessageCategory {
    const val TRAVEL = "travel"
    const val PROMOTION = "promotion"
    const val FUN = "fun"
    const val FOOD = "food"
    const val GAME = "game"
    const val LOVE = "love"
    const val MONEY = "money"
    const val PARTY = "party"
    const val TREASURE_HUNT = "treasure_hunt"
    const val MEMENTO = "memento"
    const val BIRTHDAY = "birthday"
    const val MYSTERY = "mystery"
    const val OTHER = "other"
    const val GEOCACHE = "geocache"

    /**
     * Matches the key exactly and case-sensitively. For example, getText("food") gives
     * message_category_food, while getText("Food"), OTHER or any unknown key falls through to
     * message_category_other.
     */
    fun getText(id: String) : Int {
        return when (id) {
            TRAVEL -> R.string.message_category_travel
            PROMOTION -> R.string.message_category_promotion
            FUN -> R.string.message_category_fun
            FOOD -> R.string.message_category_food
            GAME -> R.string.message_category_game
            LOVE -> R.string.message_category_love
            MONEY -> R.string.message_category_money
            PARTY -> R.string.message_category_party
            TREASURE_HUNT -> R.string.message_category_treasure_hunt
            MEMENTO -> R.string.message_category_memento
            BIRTHDAY -> R.string.message_category_birthday
            MYSTERY -> R.string.message_category_mystery
            GEOCACHE -> R.string.message_category_geocache
            else -> R.string.message_category_other
        }
    }
}
