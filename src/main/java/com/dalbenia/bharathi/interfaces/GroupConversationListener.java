/*
 * Callback for a tapped group, carrying the group and two checkbox-state flags.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.GroupsConversationModel;

public interface GroupConversationListener {
    void groupOnItemClick(GroupsConversationModel groupModel, boolean isCheck, boolean onCheck);
}
