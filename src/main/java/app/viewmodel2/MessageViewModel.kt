package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.helper.AppInstallChecker
import app.migration.MessageStore
import app.repository.CommonRepository
import app.util.Clock
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.model.EmergencyNotice

class MessageViewModel(application: Application) : BaseViewModel(application) {

    private val overview = MutableLiveData<MessageOverview>()

    private val messageList = MutableLiveData<MessageListResult>()

    fun getOverview(): MutableLiveData<MessageOverview> {
        return overview
    }

    fun getMessageList(): MutableLiveData<MessageListResult> {
        return messageList
    }

    private val repository = CommonRepository.getInstance()

    private fun hasVisibleContent(message: AppMessage): Boolean {
        return AppInstallChecker.delHTMLTag(message.content ?: "").isNotBlank()
    }

    private fun parseDateTime(value: String): Long {
        return Clock.parseDate(value, "yyyy-MM-dd HH:mm:ss")?.time ?: Clock.currentTimeMillis()
    }

    private suspend fun requestEmergencyLastMessage(): AppMessage? {
        return runCatching {
            val response = repository.requestEmergencyNotice(page = 1)
            val list = response.list.orEmpty()
            val last = list.firstOrNull { it.displayContent().isNotBlank() }
            last?.toMessage()
        }.getOrNull()
    }

    private fun EmergencyNotice.toMessage(): AppMessage {
        return AppMessage().apply {
            msgid = (this@toMessage.id ?: "").toLongOrNull() ?: 0L
            gtype = AppMessageType.Emergency.type
            val noticeTitle = this@toMessage.title ?: ""
            title = if (noticeTitle.isBlank()) "紧急公告!" else noticeTitle
            content = displayContent()
            url = this@toMessage.url
            insertDate = parseDateTime(this@toMessage.create_time)
            readed = 1
        }
    }

    private fun loadSystemMessages(): List<AppMessage> {
        return MessageStore.getMessagesByType(AppMessageType.System.type)
            .filter { hasVisibleContent(it) }
    }

    fun markAllMessagesRead() {
        executeIO {
            MessageStore.markAllMessagesRead()
            val lastEmergency = requestEmergencyLastMessage()
            val systemMessages = loadSystemMessages()
            val unreadCount = systemMessages.count { it.readed == 0 }
            val lastSystem = systemMessages.lastOrNull()
            overview.postValue(MessageOverview(0, lastEmergency, unreadCount, lastSystem))
        }
    }

    fun requestMessageList(type: Int, page: Int) {
        executeIO {
            if (type == AppMessageType.Emergency.type) {
                runCatching {
                    val response = repository.requestEmergencyNotice(page = page)
                    val data = response.list.orEmpty().map { it.toMessage() }
                    // a full page of 20 means more may follow
                    val hasMore = data.size >= 20
                    messageList.postValue(
                        MessageListResult(
                            type,
                            data,
                            page,
                            hasMore
                        )
                    )
                }.onFailure { e ->
                    messageList.postValue(
                        MessageListResult(
                            type,
                            emptyList(),
                            page,
                            false,
                            false,
                            e.message.orEmpty()
                        )
                    )
                }
                return@executeIO
            }
            val messageStore = MessageStore
            messageStore.markMessagesReadByType(type)
            val data = if (type == AppMessageType.System.type) {
                loadSystemMessages()
            } else {
                messageStore.getMessagesByType(type)
            }
            messageList.postValue(
                MessageListResult(
                    type,
                    data,
                    1,
                    false
                )
            )
        }
    }

    fun requestMessageOverview() {
        executeIO {
            val lastEmergency = requestEmergencyLastMessage()
            val systemMessages = loadSystemMessages()
            val unreadCount = systemMessages.count { it.readed == 0 }
            val lastSystem = systemMessages.lastOrNull()
            overview.postValue(MessageOverview(0, lastEmergency, unreadCount, lastSystem))
        }
    }

    fun updateMessageRead(messageId: Long) {
        executeIO {
            MessageStore.updateMessageRead(messageId)
        }
    }

}
