/*
 * Groups the fixed strings used by sensor-server messages into one nested class per service area:
 * action names, filter ids, XML tag and attribute names, and enumerated attribute values. Callers
 * read them as qualified constants such as SensorServerApi.AmendLog.ACTION_GETLOGLIST, and nothing
 * here holds state or behavior. Because they are compile-time String constants, their values are
 * copied into the classes that use them. A changed value therefore takes effect only after those
 * classes are recompiled.
 */
package com.valviTec.commons.constants.api;

/**
 * The outer class has no members of its own and serves only as a namespace for the nested groups.
 */
public class SensorServerApi {

	/**
	 * Each group is a non-static inner class. At older Java language levels such a class may hold
	 * static fields only when they are compile-time constants like these, so adding a static field
	 * of another kind would need the class declared static.
	 */
	public final class AggregatedStateApi {
		public static final String FILTER_ID                       = "SensorOverview";

		// XML-specific string constants		
		public static final String TAG_AGGREGATED_SENSOR_STATE     = "AggregatedState";
		/**
		 * In this group, tag names start with an upper-case letter and attribute names with a
		 * lower-case one, and a lookup with the other case will not match.
		 */
		public static final String TAG_SENSORDATA                  = "SensorData";
		public static final String ATTR_ORDER                      = "order";
		public static final String ATTR_ID                         = "id";
		public static final String ATTR_GROUP                      = "group"; 
		public static final String TAG_STATUS                      = "Status";
		public static final String TAG_STATE                       = "State";
		public static final String TAG_STATE_DESCRIPTION           = "StateDescription";
		public static final String TAG_MAJOR             	       = "Major";
		public static final String TAG_MINOR             	       = "Minor";

		private AggregatedStateApi() {}
	}	
		
	public final class BasicAnalyzer {
		
		/**
		 * Action names are matched as literal strings, spaces and case included. Some use spaced
		 * words, others CamelCase, and RESETDOSE is all upper case.
		 */
		public static final String ACTION_ACKNOWLEDGE_ALERT       = "Acknowledge Alert";
		public static final String ACTION_AUTOACKNOWLEDGE_ALERT   = "AutoAcknowledge Alert";
		public static final String ACTION_ACKNOWLEDGE_ERROR       = "Acknowledge Error";
		public static final String ACTION_AUTOACKNOWLEDGE_ERROR   = "AutoAcknowledge Error";
		public static final String ACTION_GENERATE_REPORT         = "Generate report";
		public static final String ACTION_DISABLE_SENSOR          = "DisableSensor";
		public static final String ACTION_ENABLE_SENSOR           = "EnableSensor";
		public static final String ACTION_SET_SIMULATION_DATA     = "SetSimulationData";
		public static final String ACTION_SET_LIBRARY             = "SetLibrary";
		/**
		 * ACTION_ON and ACTION_OFF hold SetSensorOn and SetSensorOff, so a search by the constant
		 * names will not find these strings.
		 */
		public static final String ACTION_ON                      = "SetSensorOn";
		public static final String ACTION_OFF                     = "SetSensorOff";
		public static final String ACTION_SET_PARAM               = "SetParam";
		public static final String ACTION_RESETDOSE               = "RESETDOSE";
		public static final String ACTION_SET_THRESHOLDS          = "SetThresholds";

		// XML-specific string constants		
		public static final String ATTR_VALUE_SIMULATED           = "simulated";  
		
		/**
		 * Capability names use CamelCase, such as SimulatedAuto, while SimulationManagerApi spells
		 * similar-looking mode values as SIMULATED_AUTO. The two sets are different strings and do
		 * not compare equal.
		 */
		public static final String CAPABILITY_GENERATE_REPORT     = "GenerateReport";
		public static final String CAPABILITY_SIMULATE  		  = "Simulate";
		public static final String CAPABILITY_SIMULATED_AUTO 	  = "SimulatedAuto";
		public static final String CAPABILITY_SIMULATED_MANUAL	  = "SimulatedManual";
			
		/**
		 * Despite the TAG_ prefix, the ITEM_ID, ITEM_TYPE and ITEM_VALUE constants below hold the
		 * lower-case values id, type and value. These equal the attribute names in
		 * SendServerRequestAPI, and PayloadItem equals its TAG_PAYLOAD_ITEM.
		 */
		public static final String TAG_ACTION_PAYLOAD_ITEM        = "PayloadItem";
		public static final String TAG_ACTION_PAYLOAD             = "Payload";
		public static final String TAG_ACTION_PAYLOAD_REASON      = "Reason";
		public static final String TAG_ACTION_PAYLOAD_ITEM_ID     = "id";
		public static final String TAG_ACTION_PAYLOAD_ITEM_TYPE   = "type";
		public static final String TAG_ACTION_PAYLOAD_ITEM_VALUE  = "value";
		public static final String READINGID_STATUS_DESCRIPTION   = "StatusDescription";

		/**
		 * The private constructor means the group is never instantiated, and every group in this
		 * file ends the same way.
		 */
		private BasicAnalyzer() {}
	}
	
	public final class SimulationManagerApi {
		/**
		 * ACTION_SIMULATION_STATUS and TAG_SIMULATION_STATUS below share the value
		 * SimulationStatus, so code that holds only the string cannot tell the action name from
		 * the tag by value.
		 */
		public static final String ACTION_SIMULATION_STATUS		  	= "SimulationStatus";
		public static final String ACTION_GETSIMULATION_PROPERTIES 	= "GetSimulationProperties";
		public static final String ACTION_ENABLE_SIMULATION			= "EnableSimulation";
		public static final String ACTION_DISABLE_SIMULATION		= "DisableSimulation";
		public static final String ACTION_START_SIMULATION			= "StartSimulation";
		public static final String ACTION_STOP_SIMULATION			= "StopSimulation";
		public static final String ACTION_PAUSE_SIMULATION			= "PauseSimulation";
		public static final String ACTION_RESUME_SIMULATION			= "ResumeSimulation";
		
		public static final String TAG_SIMULATIONPROPERTIES			= "SimulationProperties";
		public static final String TAG_SCENARIOLIST					= "ScenarioList";
		public static final String TAG_SCENARIO						= "Scenario";
		public static final String TAG_TRACKLIST					= "TrackList";
		public static final String TAG_TRACK						= "Track";
		public static final String TAG_SENSORLIST					= "SensorList";
		public static final String TAG_SENSOR						= "Sensor";
		/**
		 * These attribute names reuse id, group, name and type, and ATTR_TRACK_NAME is also name,
		 * so the element being read decides which meaning applies.
		 */
		public static final String ATTR_SENSORID					= "id";
		public static final String ATTR_SENSORGROUP					= "group";
		public static final String ATTR_SENSORNAME					= "name";
		public static final String ATTR_SENSORTYPE					= "type";
		public static final String ATTR_SIMULATION_MODE				= "simulationMode";
		public static final String ATTR_MANUALSIMULATION_ALLOWED	= "manualModeAllowed";
		public static final String TAG_SIMULATED_SENSORS			= "SimulatedSensors";
		public static final String TAG_SIMULATED_TRACKS				= "SimulatedTracks";
		public static final String ATTR_TRACK_NAME					= "name";
		public static final String ATTR_TRACK_SENSORID				= "sensorId";
		/**
		 * The three mode values use upper case with underscores and share no string with the four
		 * state values below.
		 */
		public static final String VALUE_SIMULATION_MODE_NOTSIMULATED    = "NOTSIMULATED";
		public static final String VALUE_SIMULATION_MODE_AUTO			 = "SIMULATED_AUTO";
		public static final String VALUE_SIMULATION_MODE_MANUAL			 = "SIMULATED_MANUAL";
		
		public static final String VALUE_SIMULATION_STATE_STOPPED	= "STOPPED";
		public static final String VALUE_SIMULATION_STATE_STARTED	= "STARTED";
		public static final String VALUE_SIMULATION_STATE_PAUSED	= "PAUSED";
		public static final String VALUE_SIMULATION_STATE_DISABLED  = "DISABLED";
		public static final String TAG_SIMULATION_STATUS			= "SimulationStatus";
		public static final String ATTR_SIMULATION_STATUS_STATUS    = "status";
		public static final String ATTR_SIMULATION_STATUS_TIME      = "time";

		private SimulationManagerApi() {}
	}
	
	public final class AmendLog {
		// Actions
		public static final String ACTION_GETLOGLIST				= "GetLogList";
		public static final String ACTION_GETLOGENTRY				= "GetLogEntry";
		public static final String ACTION_AMENDLOGENTRY				= "AmendLogEntry";
		
		public static final String FILTER_ID                        = "AmendLog";
		
		// XML-specific string constants
		public static final String TAG_LOGLIST					    = "LogList";
		public static final String TAG_LOG                          = "Log";
		public static final String ATTR_ID                          = "id";
		public static final String ATTR_TIMESTAMP                   = "timeStamp";
		public static final String ATTR_MAJORSTATE                  = "majorState";
		public static final String ATTR_SENSORTYPE                  = "sensorType";
		public static final String ATTR_SENSORNAME                  = "sensorName";
		public static final String ATTR_STATEDESCRIPTION            = "stateDescription";
		public static final String ATTR_AMENDED                     = "amended";
		public static final String ATTR_CLEARED                     = "cleared";
		public static final String TAG_ERRORDESCRIPTION             = "ErrorDescription";
		public static final String ATTR_TEXT						= "text";
		/**
		 * TAG_ID is Id and ATTR_ID is id, and likewise Cleared and cleared, so only the case of
		 * the first letter separates tag from attribute. String comparisons must respect case.
		 */
		public static final String TAG_ID							= "Id";
		public static final String TAG_LOGENTRY						= "LogEntry";
		public static final String TAG_LOGTEXT						= "LogText";
		public static final String TAG_AMEND						= "Amend";
		public static final String TAG_UPDATETIME					= "UpdateTime";
		public static final String TAG_CLEARED						= "Cleared";
		public static final String TAG_LOGENTRYDATA					= "LogEntryData";

		private AmendLog() {}
	}
	
	public final class ConfigurationProviderAPI {
		// Filter id
		public static final String FILTER_ID                = "ConfigurationProvider";
		
		// Action names
		public static final String ACTION_PING              = "Ping";
		/**
		 * GetSensorList is also the value of SimulationPlayerAPI.ACTION_GET_SENSOR_LIST. Equal
		 * constant strings are interned, so both constants refer to the same String object.
		 */
		public static final String ACTION_GET_SENSOR_LIST   = "GetSensorList";
		
		// SensorList Codec Constants
		public static final String TAG_SENSOR               = "Sensor";
		public static final String TAG_SECONDARYGROUP       = "SecondaryGroup";
		
		// SensorList Codec extended tag names
		public static final String TAG_CAPABILITY           = "Capability";
		public static final String TAG_GROUP                = "Group";
		public static final String TAG_COMMAND              = "Command";
		public static final String ATTR_NAME                = "name";
		public static final String ATTR_ORDER               = "order";
		
		// SensorList Codec Constants
		public static final String  ATTR_IS_PRIMARY          = "isPrimary";
		public static final String  TAG_GROUPSTATE           = "GroupState";
		public static final String  TAG_SHOW                 = "Show";

		public static final String  ATTR_ID                  = "id";
		public static final String  ATTR_TYPE                = "type";
		/**
		 * VALUE_TYPE_GROUP and TAG_GROUP both hold Group, so one word serves both as an element
		 * name and as an attribute value.
		 */
		public static final String  VALUE_TYPE_SENSORTYPE    = "SensorType";
		public static final String  VALUE_TYPE_GROUP         = "Group";
		/**
		 * The show values are case-sensitive and not uniform: three are capitalised words, while
		 * VALUE_SHOW_MAP is MAP in upper case.
		 */
		public static final String  VALUE_SHOW_MINIVIEW      = "Miniview";
		public static final String  VALUE_SHOW_SYSTEM        = "System";
		public static final String  VALUE_SHOW_MENU          = "Menu";
		public static final String  VALUE_SHOW_MAP           = "MAP";
		public static final String TAG_CONFIGURATIONUPDATED  = "ConfigurationUpdated";		

		private ConfigurationProviderAPI() {}
	}
	
	public final class GroupCommandHandlerAPI {
		/**
		 * TAG_GROUP and TAG_COMMAND hold the same Group and Command strings as their namesakes in
		 * ConfigurationProviderAPI.
		 */
		public static final String FILTER_ID              = "GroupCommandHandler";
		public static final String ACTION_GROUP_COMMAND   = "GroupCommand";
		public static final String TAG_GROUP              = "Group";
		public static final String TAG_COMMAND            = "Command";

		private GroupCommandHandlerAPI() {}
	}
	
	public final class SendServerRequestAPI {
		/**
		 * These four names equal the payload constants in BasicAnalyzer, so either set names the
		 * same PayloadItem element and id, type and value attributes.
		 */
		public static final String TAG_PAYLOAD_ITEM       = "PayloadItem";
		public static final String ATTR_ID                = "id";
		public static final String ATTR_TYPE              = "type";
		public static final String ATTR_VALUE             = "value";

		private SendServerRequestAPI() {}
	}
	
	public final class ProxyObjectSyncAPI {
		public static final String ACTION_GETPROPERTIES       = "GetProperties";
		public static final String ACTION_SETPROPERTIES       = "SetProperties";
		public static final String TAG_OBJECTS                = "Objects";
		public static final String TAG_OBJECT                 = "Object";
		public static final String TAG_PROPERTY               = "Property";
		public static final String TAG_ERROR                  = "Error";
		public static final String ATTR_ID                    = "id";
		public static final String ATTR_TYPE                  = "type";
		public static final String ATTR_NAME                  = "name";
		public static final String ATTR_ACCESS                = "access";
		public static final String ATTR_VALUE                 = "value";
		public static final String ATTR_VALID                 = "valid";
		public static final String ATTR_TEXT                  = "text";
		public static final String ATTR_OBJECTID              = "objectId";
		public static final String ATTR_PROPERTYID            = "propertyId";
		public static final String ATTR_BROADCASTINTERVAL     = "broadcastInterval";
		public static final String ATTR_DEFAULTVALUE          = "defaultValue";
		/**
		 * Boolean is the only type value defined in this group, so any other type string a caller
		 * handles has no constant here.
		 */
		public static final String VALUE_TYPE_BOOLEAN         = "Boolean";
		public static final String VALUE_ACCESS_READONLY      = "ReadOnly";
		public static final String VALUE_ACCESS_READWRITE     = "ReadWrite";
		public static final String VALUE_ACCESS_WRITEONLY     = "WriteOnly";
		
		private ProxyObjectSyncAPI() {}
	}
	
	public final class PowerManagementAPI {
		public static final String FILTER_ID                  = "PowerManagement";
		public static final String ACTION_POWER_OFF           = "PowerOff";
		public static final String ACTION_POWER_ON            = "PowerOn";

		private PowerManagementAPI() {}
	}
	
	public final class SensorActionsAPI {
		/**
		 * Unlike PowerManagementAPI above, this group declares no FILTER_ID, only its three scan
		 * actions.
		 */
		public static final String ACTION_START_SCAN          = "StartScan";
		public static final String ACTION_START_SIGNAL_SCAN   = "StartSignalScan";
		public static final String ACTION_CANCEL_SCAN         = "CancelScan";

		private SensorActionsAPI() {}
	}
	
    public final class ProxyAnalyzerAPI {
		/**
		 * A group with a single action name. BasicReading below likewise declares one constant.
		 */
		public static final String ACTION_GET_COMPLETE_SENSORDATA = "GetCompleteSensorData";

		private ProxyAnalyzerAPI() {}
	}
    
    public final class SimulationPlayerAPI {
    	public static final String ACTION_SIMULATIONPLAYER_CONNECT			= "SimulationPlayerConnect";
    	public static final String ACTION_GETSIMULATION_SCENARIOLIST		= "GetSimulationScenarioList";
    	/**
    	 * ACTION_CONTAMINATIONSTATUS and TAG_CONTAMINATIONSTATUS share the value
    	 * ContaminationStatus, and ACTION_GET_SENSOR_LIST repeats the ConfigurationProviderAPI
    	 * action of the same value.
    	 */
    	public static final String ACTION_CONTAMINATIONSTATUS				= "ContaminationStatus";
    	public static final String ACTION_LOAD_SCENARIO						= "LoadScenario";
    	public static final String ACTION_GET_SENSOR_LIST 					= "GetSensorList";
    	
    	/**
    	 * This group defines tag names only, with no attribute names, so attributes on these
    	 * elements have no constant here.
    	 */
    	public static final String TAG_TIMELOCATION							= "TimeLocation";
    	public static final String TAG_SIMULATIONTIME						= "SimulationTime";
    	public static final String TAG_LOCATION								= "Location";
    	public static final String TAG_CONTAMINATIONSTATUS					= "ContaminationStatus";
    	public static final String TAG_SIMULATIONSCENARIOLIST				= "SimulationScenarioList";
    	public static final String TAG_SIMULATIONSCENARIO					= "SimulationScenario";

    	private SimulationPlayerAPI() {}
    }
    
    public final class BasicReading {
    	/**
    	 * trend is lower case like the attribute names elsewhere, and its ATTR_VALUE_ prefix
    	 * matches the one on BasicAnalyzer's simulated.
    	 */
    	public static final String ATTR_VALUE_TREND               = "trend";

    	private BasicReading() {}
    }

}
