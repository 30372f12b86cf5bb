/*
 * Callbacks from InputStreamParser; dataReceived and resultThrownAway run on its reader thread,
 * and any exception they throw is caught and logged.
 */
package com.valviTec.commons.io.parser;

public interface InputStreamParserEventListener<DataType> {

	public void started(InputStreamParser<DataType> inputStreamParser);
	public void stopped(InputStreamParser<DataType> inputStreamParser);
	public void dataReceived(InputStreamParser<DataType> inputStreamParser, DataType data);
	public void resultThrownAway(InputStreamParser<DataType> inputStreamParser,
			InputStreamParserDataBufferResult result);

}
