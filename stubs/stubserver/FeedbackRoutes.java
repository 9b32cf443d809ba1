package stubserver;

import com.alnoVo.proto.FeedbackProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the feedback service behind ApiUrls.baseApiUrl: envelope command 1001 carrying a
 * FeedbackMessage with cmd 5 (the feedback form of View/FeedbackActivity and the log upload of
 * UserRequest.sendLogFeedback). Each feedback is kept, with its attached log file when there is
 * one, and answered with result 0; a feedback without content is refused with result 1.
 */
public class FeedbackRoutes {
    /** Feedback cmd of the request. */
    private static final int CMD_SEND = 5;

    private static final List<FeedbackProtocol.FeedbackContent> sReceived = new ArrayList<>();

    /** The feedback received so far, oldest first. */
    public static synchronized List<FeedbackProtocol.FeedbackContent> received() {
        return new ArrayList<>(sReceived);
    }

    static FeedbackProtocol.FeedbackMessage feedback(FeedbackProtocol.FeedbackMessage request) {
        FeedbackProtocol.FeedbackMessage.Builder reply = FeedbackProtocol.FeedbackMessage.newBuilder()
                .setVersion(request.getVersion()).setCmd(request.getCmd());
        if (request.getCmd() != CMD_SEND || request.getFeedbackContent().getContent().trim().isEmpty()) {
            return reply.setResult(1).build();
        }
        synchronized (FeedbackRoutes.class) {
            sReceived.add(request.getFeedbackContent());
        }
        return reply.setResult(0).build();
    }
}
