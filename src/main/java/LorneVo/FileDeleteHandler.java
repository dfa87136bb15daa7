/*
 * Deletes a file through the file API. execute builds the URL path from the TableId, RecordId,
 * FieldId and VersionNumber parameters and runs the call with this object as its response
 * callback. handleResponse turns the reply into a result row. A call failure is reported as a
 * Success=False row instead of being thrown.
 */
package LorneVo;

public class FileDeleteHandler implements StatementHandler, ResponseHandler {
    @Override
    public void execute(ConnectionSettings ctx, QueryPlan plan, StatementJob job) throws DriverException {
        ExecutionRequest req = job.getRequest();
        
        String[] fileScopeParams = FileApi.getParameters(req, 
            new String[] {"TableId", "RecordId", "FieldId", "VersionNumber"}); 
        
        FileApiCall eDeleteUrl = new FileApiCall(FileApi.buildUrl(ctx, 
            FileApi.buildPath(fileScopeParams)),
                FileApi.createCallback(req, this), req);
        
        try {
            eDeleteUrl.execute();
        } catch(DriverException e) {
            req.setValue("Success", "False");
            req.setValue("ErrorMessage", Util.getMessage(e));
            req.commitRow();
        }
    }

    @Override
    public void handleResponse(ExecutionRequest req) throws DriverException {
        // A response with no children commits no row here.
        if(!req.getResponse().getChildren().isEmpty()) {
            // Check the FileName attribute
            if(req.getResponse().count("FileName") > 0) {
                // The file was deleted
                req.setValue("Success", "True");
            } else {
                // Couldn't delete the file, set error message
                req.setValue("Success", "False");
                // A reply without FileName counts as a failed delete.
                req.setValue("ErrorMessage", "Error occurred while deleting the file.");
            }
            req.commitRow();
        }
    }
    
}
